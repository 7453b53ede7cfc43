/*
 * Shows a paged, pull-to-refresh list of rebate issue records for one role, gear and server, and
 * lets the user claim activation codes from a row. onCreateView builds the views, then wires the
 * listeners, then loads the arguments and starts the first refresh. Each page request goes through
 * a RebateIssueListLoader, and listCallback merges its result into issueItems, which feeds the
 * adapter. currentPage, canLoadMore and loadTask are shared by refresh, load-more and the reload
 * hook that is registered in CallBackRegistry. After a claim, the codes are copied to the
 * clipboard and the registry callbacks are fired, so this list and any other registered screen
 * reload.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.FafangZAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.ActivationCodeListInfo;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.ActivationCodeClaimControl;
import com.norlatro.layout.control.welfare.RebateIssueListLoader;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class FaFangZFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout listBodyLayout;
    private PullableListView listView;
    /**
     * Next page to request. It starts at 1, is reset by onRefresh, and goes up after every
     * successful response, even an empty one.
     */
    private int currentPage=1;
    private int pageSize;
    private ActionCallBack listCallback;
    private RebateIssueListLoader loadTask;
    private View noMoreView;
    /**
     * Rows gathered across pages. A refresh clears it before the new rows are appended, so that
     * page 1 replaces the old data instead of adding to it.
     */
    private ArrayList<RebateIssueItemBean> issueItems;
    private FafangZAdapter itemAdapter;
    private FafangZAdapter.LingquListener claimListener;
    private String roleId;
    private int gearId;
    private String serverId;
    /**
     * Guards onLoadMore. It is cleared once the rows gathered reach the server's total count, and
     * set again on refresh.
     */
    private boolean canLoadMore=true;

    private View goTopView;

    /**
     * Must run after initViews, because every listener here touches the looked-up views. It must
     * also run before initData, which hands claimListener to the adapter.
     */
    private void initListeners() {
        goTopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        // The go-top button appears while the user scrolls down and hides again when the first
        // item is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener(){
            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                goTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                goTopView.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(this);

        // Claims the codes for one row by its issue id. A progress dialog stays up until the claim
        // callback dismisses it.
        claimListener = new FafangZAdapter.LingquListener() {
            @Override
            public void lingqu(RebateIssueItemBean info) {
                DialogManager.getInstance().showProgressDialog(getActivity(), "正在领取中，请稍候...");
                ActivationCodeClaimControl control = new ActivationCodeClaimControl(getContext());
                control.claimActivationCode(info.getIssueId(), new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object result) {
                        DialogManager.getInstance().dismissProgressDialog();
                        if(resultCode==1){
                            ActivationCodeListInfo listInfo = (ActivationCodeListInfo) result;
                            String clickText="";
                            // A missing or empty code list still ends in a copy, but of a fixed
                            // message instead of codes.
                            if(listInfo==null||listInfo.getList()==null||listInfo.getList().length==0) {
                                clickText="激活码为空";
                            }else{
                                // Each code is followed by the separator "、". For example, codes A
                                // and B build "A、B、", and the substring then drops the last
                                // character to give "A、B".
                                for (int i = 0; i < listInfo.getList().length; i++) {
                                    clickText+=listInfo.getList()[i]+"、";
                                }
                                clickText=clickText.substring(0,clickText.length()-1);
                            }
                            ClipboardManager cm = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                            //将文本内容放到系统剪贴板里。
                            ClipData data = ClipData.newPlainText("Label",clickText);
                            // The copy and the success dialog only happen when a clipboard service
                            // is returned. Without it, the claim result goes unseen.
                            if (cm != null) {
                                cm.setPrimaryClip(data);
                                DialogManager.getInstance().showCopySuccessDialogWithListener(getActivity(), "激活码为：\n" + clickText, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        DialogManager.getInstance().dismissCopySuccessDialog();
                                        // Closing the dialog fires both registry slots with result
                                        // 1. The first slot is the one this fragment fills below,
                                        // so the list reloads and shows the claimed state.
                                        if(CallBackRegistry.getInstance().getActionCallBackFirst()!=null){
                                            CallBackRegistry.getInstance().getActionCallBackFirst().onActionResult(1, null);
                                        }
                                        if(CallBackRegistry.getInstance().getActionCallBackSecond()!=null){
                                            CallBackRegistry.getInstance().getActionCallBackSecond().onActionResult(1, null);
                                        }
                                    }
                                });
                            }
                        }else{
                            // On failure the result is treated as an error message string.
                            ToastUtils.show((String) result);
                        }
                    }
                });
            }
        };

        // Handles every page response, from refresh and from load-more alike. The layout state
        // tells the two apart: state 2 is the branch finished with refreshFinish.
        listCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                // Clearing happens before the result code is checked. A failed refresh therefore
                // leaves the list empty, and the error view is shown.
                if (refreshLayout.getState() == 2) {
                    issueItems.clear();
                    listView.removeFooterView(noMoreView);
                }
                if (resultCode == 1) {
                    currentPage++;
                    RebateIssueListInfo info = (RebateIssueListInfo) result;
                    ArrayList<RebateIssueItemBean> tempList = info.getList();
                    if (tempList != null&&tempList.size()>0) {
                        // Checks whether this page completes the set. For example, with a total
                        // count of 45 and a page size of 20, pages 1 and 2 bring 40 rows and page
                        // 3 brings 5. Since 40 + 5 >= 45, loading stops and the no-more footer is
                        // added.
                        if((issueItems.size()+tempList.size())>=info.getCount()){
                            canLoadMore=false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        issueItems.addAll(tempList);
                        itemAdapter.setRebates(issueItems);
                    } else {
                        // An empty page ends loading once the known total is already reached. The
                        // footer is skipped when the total is 0, so an empty result shows only the
                        // no-data view.
                        if(issueItems.size()>=info.getCount()){
                            canLoadMore=false;
                            listView.setCanLoadMore(false);
                            if(info.getCount()>=1){
                                listView.addFooterView(noMoreView);
                            }
                        }
                    }
                    // The pull gesture must be finished with the call that matches it, or the
                    // refresh header or load-more footer stays visible.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (issueItems == null || issueItems.size() == 0) {
                        listBodyLayout.showNoDataView();
                        // The fourth registry visibility hook is told whether any rows exist, when
                        // one is registered.
                        if (CallBackRegistry.getInstance().getPointVisibilityFourth()!=null){
                            CallBackRegistry.getInstance().getPointVisibilityFourth().onShow(View.INVISIBLE);
                        }
                    } else {
                        listBodyLayout.showDataView();
                        if (CallBackRegistry.getInstance().getPointVisibilityFourth()!=null){
                            CallBackRegistry.getInstance().getPointVisibilityFourth().onShow(View.VISIBLE);
                        }
                    }
                } else {
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) result);
                        listBodyLayout.showErrDataView();
                    } else {
                        // A failed load-more keeps the rows already shown and only closes the
                        // footer.
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        // Reload hook reached through the registry, for example after a claim. It returns early if
        // the views are not built yet.
        CallBackRegistry.getInstance().setActionCallBackFirst(new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object result) {
                if(listView==null||refreshLayout==null){
                    return;
                }
                if(refreshLayout==null){
                    return;
                }
                if (listView != null) {
                    listView.smoothScrollToPosition(0);
                    goTopView.setVisibility(View.GONE);
                }
                // The pending request is cancelled and dropped. Its late result would otherwise
                // merge into the list after the clear below.
                if (loadTask != null) {
                    loadTask.cancelRequest();
                    loadTask = null;
                }
                // Any refresh or load-more in progress (states 2 and 4) is finished first, so that
                // autoRefresh can start a new refresh.
                if (refreshLayout.getState() == 2) {
                    refreshLayout.refreshFinish(0);
                } else if (refreshLayout.getState() == 4){
                    refreshLayout.loadmoreFinish(0);
                }
                issueItems.clear();
                listView.removeFooterView(noMoreView);
                if(loadTask==null && refreshLayout!=null) {
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void initViews() {
        // Widgets are looked up by resource name through ReflectResource, not by generated ids.
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        listBodyLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        listBodyLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");
        // The no-more footer is inflated on its own and is only attached to the list when the last
        // page is reached.
        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        goTopView = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_gotop");
        goTopView.setVisibility(View.GONE);

    }

    /**
     * Requests the page in currentPage with the fixed page size and issue status 3, scoped to the
     * account in SessionCache and the role, gear and server taken from the arguments.
     */
    private RebateIssueListRequestBody buildRequestBody() {
        RebateIssueListRequestBody body = new RebateIssueListRequestBody();
        body.setPlatId(ApiConstants.CHANNEL_ID);
        body.setOriginalGamePid(ApiConstants.GAME_ID);
        body.setPlayerAccount(SessionCache.getUserInfo().getUserName());
        body.setPageSize(pageSize);
        body.setCurrentPage(currentPage);
        body.setIssueStatus(3);
        body.setRoleId(roleId);
        body.setGearId(gearId);
        body.setServerId(serverId);
        return body;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Uses the landscape layout when the SDK's screen orientation is landscape, and the
        // portrait layout otherwise.
        if(ApiConstants.screenOrientation== ScreenType.SCREEN_LAND){
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        }else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        // The order matters. Views must exist before listeners use them, and initData needs
        // claimListener and listCallback in place before it builds the adapter and starts loading.
        findViews();
        initViews();
        initListeners();
        initData();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Empties the registry slot so that later calls no longer reach this fragment's views. The
        // in-flight request is cancelled so that its callback does not run after detach.
        CallBackRegistry.getInstance().setActionCallBackFirst(null);
        if (loadTask != null) {
            loadTask.cancelRequest();
            loadTask = null;
        }
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page is reached, a load-more gesture starts no request.
        if(canLoadMore) {
            // Only one request is kept at a time. Any older one is cancelled before a new loader
            // replaces it.
            if (loadTask != null) {
                loadTask.cancelRequest();
            }
            loadTask = new RebateIssueListLoader(getContext());
            loadTask.loadRebateIssueList(listCallback, buildRequestBody());
        }
    }

    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // A refresh restarts paging from page 1 and allows load-more again. The rows themselves
        // are cleared when the response arrives, in listCallback.
        currentPage=1;
        canLoadMore=true;
        listView.setCanLoadMore(true);
        if (loadTask != null) {
            loadTask.cancelRequest();
        }
        loadTask = new RebateIssueListLoader(getContext());
        loadTask.loadRebateIssueList(listCallback, buildRequestBody());
    }


    private void initData() {
        currentPage=1;
        // Every request asks for 20 rows.
        pageSize=20;
        canLoadMore=true;
        // The arguments must be set, with the role, gear and server keys defined by
        // FafangDetailFragment.
        Bundle args = getArguments();
        roleId=args.getString(FafangDetailFragment.ROLE_ID);
        gearId=args.getInt(FafangDetailFragment.GEAR_ID);
        serverId=args.getString(FafangDetailFragment.SERVER_ID);
        // The adapter starts with its own empty list. Rows reach it through setRebates in
        // listCallback.
        itemAdapter = new FafangZAdapter(new ArrayList<RebateIssueItemBean>(), getContext(), claimListener);
        issueItems=new ArrayList<RebateIssueItemBean>();
        listView.setAdapter(itemAdapter);
        // autoRefresh starts the first page load. The guard skips it if a request already exists.
        if(loadTask==null && refreshLayout!=null) {
            refreshLayout.autoRefresh();
        }
    }
}
