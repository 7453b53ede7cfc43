/*
 * Shows a paged, pull-to-refresh rebate issue list that requests issue status 2, with a confirm
 * layout at the bottom. onCreateView builds the views, reads the role, gear and server arguments
 * and starts an automatic refresh. onRefresh and onLoadMore send requests built from the shared
 * currentPage and pageSize, and listCallback merges each result into rebateItems. After each
 * result, the callback reports whether the list is empty to a registry listener and shows the
 * confirm layout only when items exist. Pressing confirm submits a one-key release for the same
 * role, gear and server, and the list reloads on success.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.adapter.RebateIssueSimpleAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.OneKeyReleaseController;
import com.norlatro.layout.control.welfare.RebateIssueListLoader;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class FaFangShiBFragment extends BaseSimpleFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnRefreshListener {

    private PullableListView listView;
    private PullableRelativeLayout listBodyLayout;
    private PullToRefreshLayout refreshLayout;
    private View topButtonView;
    private ActionCallBack listCallback;
    private int pageSize;
    private int currentPage = 1;
    /**
     * currentPage is the next page to request and advances only on success. hasMore turns false
     * once the held items reach the server's count, and onLoadMore then sends nothing.
     */
    private boolean hasMore = true;
    /**
     * Holds only the latest loader: each new request calls cancelRequest on the old one first, and
     * onDetach sets the field to null.
     */
    private RebateIssueListLoader listController;

    private String roleId;
    private int gearId;
    private String serverId;
    private RebateIssueSimpleAdapter rebateStatusAdapter;
    /**
     * Items gathered across all loaded pages; passed to the adapter through setItems after each
     * non-empty page.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;

    /**
     * 底部确认按钮
     */
    private TextView confirmButton;

    /**
     * 底部“没有更多”显示的布局
     */
    private View noMoreFooterView;

    private void bindListeners() {

        // The back-to-top and confirm buttons share onClick, which tells them apart by view id.
        topButtonView.setOnClickListener(this);

        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                topButtonView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                topButtonView.setVisibility(View.GONE);
            }
        });

        refreshLayout.setOnRefreshListener(this);
        listCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                //状态2：正在下拉刷新
                if(refreshLayout.getState() == 2) {
                    // A pull refresh restarts at page 1, so old items and the footer go first;
                    // this happens even when the refresh fails, which leaves the list empty.
                    rebateItems.clear();
                    rebateStatusAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreFooterView);
                }

                if(status == 1) {
                    // Advancing only on success means a failed load-more asks for the same page
                    // again.
                    currentPage++;
                    RebateIssueListInfo listInfo = (RebateIssueListInfo) data;
                    ArrayList<RebateIssueItemBean> listInfoList = listInfo.getList();
                    if(listInfoList != null && listInfoList.size() > 0) {
                        // Held items plus this page are compared with the server's count. With a
                        // count of 20 and 20 per page, the first page gives 0 + 20 >= 20, so
                        // loading stops at once with the footer added, and currentPage becomes 2.
                        if(rebateItems.size()+listInfoList.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooterView);

                        }
                        rebateItems.addAll(listInfoList);
                        rebateStatusAdapter.setItems(rebateItems);
                    } else {
                        // An empty page stops loading only if the held items already cover the
                        // count. A count of 0 turns off load-more without a footer.
                        if(rebateItems.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if(listInfo.getCount() >= 1) {
                                listView.addFooterView(noMoreFooterView);
                            }
                        }
                    }

                    //0：成功
                    if(refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if(rebateItems != null && rebateItems.size() != 0) {
                        listBodyLayout.showDataView();
                        //列表不为空时，显示小红点
                        if(CallBackRegistry.getInstance().getPointVisibilityThird() != null) {
                            CallBackRegistry.getInstance().getPointVisibilityThird().onShow(View.VISIBLE);
                        }
                    } else {
                        listBodyLayout.showNoDataView();
                        //列表为空时，不显示小红点
                        if(CallBackRegistry.getInstance().getPointVisibilityThird() != null) {
                            CallBackRegistry.getInstance().getPointVisibilityThird().onShow(View.INVISIBLE);
                        }
                    }
                } else {
                    //1：失败
                    if(refreshLayout.getState() == 2) {
                        // On a failed refresh, data is cast to String as the message and the error
                        // view is shown. A failed load-more keeps the items already shown.
                        refreshLayout.refreshFinish(1,(String) data);
                        listBodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }


                // Runs after both success and failure. Right after a successful first page
                // currentPage is 2, so only that result scrolls to the top. A failed refresh has
                // already emptied rebateItems, so it hides the confirm layout.
                if(rebateItems != null && rebateItems.size() > 0) {
                    if (currentPage <= 2) { //只在第一页加载后滑动到顶部
                        listView.smoothScrollToPosition(0);
                    }
                    //显示底部确认布局
                    ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_confirm_layout").setVisibility(View.VISIBLE);
                } else {
                    //隐藏底部确认布局
                    ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_confirm_layout").setVisibility(View.GONE);
                }
            }
        };
        // onClick compares ids with confirmButton and topButtonView, so both must already have
        // been found in initViews.
        confirmButton.setOnClickListener(this);
    }

    private void initViews() {
        //根据请求结果，显示内容列表、错误界面或无数据界面
        listBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_list_body");

        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);

        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);

        listBodyLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        listBodyLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");

        noMoreFooterView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        topButtonView = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_gotop");
        topButtonView.setVisibility(View.GONE);
        confirmButton = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_confirm");
    }


    /**
     * Uses the fields as they are at call time; this list always asks for issue status 2, with
     * currentPage reset to 1 by onRefresh.
     */
    private RebateIssueListRequestBody buildRequestBody() {
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        requestBody.setPlatId(ApiConstants.CHANNEL_ID);
        requestBody.setOriginalGamePid(ApiConstants.GAME_ID);
        requestBody.setPlayerAccount(SessionCache.getUserInfo().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(2);

        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        return requestBody;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if(id == confirmButton.getId()) {
            // The loading view stays until the release result arrives, and hideEmptyLayout is
            // called for both outcomes. Success reloads the list through autoRefresh; failure
            // shows data as a toast.
            showLoadingView();
            OneKeyReleaseController oneKeyReleaseController = new OneKeyReleaseController(getContext());
            oneKeyReleaseController.submitOneKeyRelease(new ActionCallBack() {
                @Override
                public void onActionResult(int status, Object data) {
                    hideEmptyLayout();
                    if (1 == status) {
                        if(refreshLayout != null)
                        {
                            refreshLayout.autoRefresh();
                        }
                    } else {
                        //请求失败，提示错误信息
                        ToastUtils.show(data);
                    }

                }
            },roleId,gearId,serverId);

        } else if(id == topButtonView.getId()) {
            //回到顶部
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        // initViews must run before initData, which uses listView and refreshLayout. bindListeners
        // needs the buttons that initViews found.
        findViews();
        initViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //停止列表的加载
        if(listController != null) {
            listController.cancelRequest();
            // Clearing the field matters because initData starts its automatic refresh only while
            // listController is null.
            listController = null;
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After the count is reached, scrolling past the end sends no request.
        if (hasMore) {
            if(listController != null) {
                listController.cancelRequest();
            }
            listController = new RebateIssueListLoader(getContext());
            listController.loadRebateIssueList(listCallback,buildRequestBody());
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resetting the paging before building the request makes it ask for page 1. The old items
        // are removed in listCallback when the result arrives in refresh state.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        listBodyLayout.showDataView();//假如直接在loading页面下刷新，也重置页面
        if(listController != null) {
            listController.cancelRequest();
        }
        listController = new RebateIssueListLoader(getContext());
        listController.loadRebateIssueList(listCallback,buildRequestBody());
    }

    private void initData() {
        currentPage = 1;
        // Twenty items are requested per page.
        pageSize = 20;
        hasMore = true;
        Bundle arguments = getArguments();
        // The arguments must hold the role, gear and server keys defined by FafangDetailFragment.
        // The same values go into every list request and into the one-key release.
        roleId = arguments.getString(FafangDetailFragment.ROLE_ID);
        gearId = arguments.getInt(FafangDetailFragment.GEAR_ID);
        serverId = arguments.getString(FafangDetailFragment.SERVER_ID);

        // The adapter starts with its own empty list and receives rebateItems after the first
        // non-empty page.
        rebateStatusAdapter = new RebateIssueSimpleAdapter(new ArrayList<RebateIssueItemBean>(), getContext());
        rebateItems = new ArrayList<>();
        listView.setAdapter(rebateStatusAdapter);
        // With no loader yet on first entry, loading begins with an automatic refresh.
        if (listController == null) {
            //进入该界面，首次默认加载数据
            if(refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
