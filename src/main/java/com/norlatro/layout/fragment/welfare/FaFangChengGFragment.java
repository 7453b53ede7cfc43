/*
 * Shows a paged, pull-to-refresh list of rebate issue items for one role, gear and server, and
 * always requests issue status 1. onCreateView inflates a landscape or portrait layout, then
 * initViews finds the widgets, initData reads the arguments, creates the adapter and starts an
 * automatic refresh, and bindListeners wires scrolling, refreshing and result handling. onRefresh
 * and onLoadMore both build a request from the shared currentPage and pageSize fields and give it
 * to a new RebateIssueListLoader. The loader's result goes to listCallback, which merges the
 * items, advances the page and decides whether more can be loaded. A second callback registered in
 * CallBackRegistry lets other code reset and reload the list, and onDetach removes it again.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.RebateActivationAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.RebateIssueListLoader;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.CallBackRegistry;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class FaFangChengGFragment extends BaseSimpleFragment
        implements View.OnClickListener,
        AdapterView.OnItemClickListener,
        OnRefreshListener {

    private PullableListView listView;
    private PullableRelativeLayout listBodyLayout;
    private PullToRefreshLayout refreshLayout;
    private View topButtonView;
    private ActionCallBack listCallback;
    /**
     * pageSize is fixed at 20 in initData. currentPage is the next page to request and starts at
     * 1. hasMore turns false once the held items reach the server's count, and from then on
     * onLoadMore sends nothing.
     */
    private int pageSize;
    private int currentPage = 1;
    private boolean hasMore = true;
    /**
     * Holds only the latest loader: each refresh or load-more calls cancelRequest on the old one
     * before replacing it, and onDetach and the reset callback set it back to null.
     */
    private RebateIssueListLoader listController;

    private String roleId;
    private int gearId;
    private String serverId;
    private RebateActivationAdapter rebateAdapter;

    /**
     * Items gathered across all loaded pages; kept apart from the list the adapter was built with
     * and handed to it through setItems after each non-empty page.
     */
    private ArrayList<RebateIssueItemBean> rebateItems;

    /**
     * 底部“没有更多”显示的布局
     */
    private View noMoreFooterView;

    private void bindListeners() {

        topButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });

        // The back-to-top button appears once the user scrolls down and disappears again when the
        // first item is reached.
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
                    // A pull refresh starts again from page 1, so the old items and the no-more
                    // footer are dropped before the result is applied; this also happens when the
                    // refresh fails, which leaves the list empty.
                    rebateItems.clear();
                    rebateAdapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreFooterView);
                }

                if(status == 1) {
                    // The page advances only on success, so a failed load-more asks for the same
                    // page again next time.
                    currentPage++;
                    RebateIssueListInfo listInfo = (RebateIssueListInfo) data;
                    ArrayList<RebateIssueItemBean> listInfoList = listInfo.getList();
                    if(listInfoList != null && listInfoList.size() > 0) {
                        // Compares the held items plus this page with the server's total count.
                        // With 20 per page and a count of 45, the pages bring 20, 40 and then 45
                        // items, so the third page sets hasMore to false and adds the footer;
                        // currentPage then stands at 4.
                        if(rebateItems.size()+listInfoList.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreFooterView);
                        }
                        rebateItems.addAll(listInfoList);
                        rebateAdapter.setItems(rebateItems);
                    } else {
                        // An empty page ends loading only when the held items already cover the
                        // count. With a count of 0 and no items, load-more is switched off, but no
                        // footer is added and the no-data view is shown.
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
                    } else {
                        listBodyLayout.showNoDataView();
                    }
                } else {
                    //1：失败
                    if(refreshLayout.getState() == 2) {
                        // On a failed refresh, data is cast to String and shown as the message,
                        // and the error view replaces the list. A failed load-more only ends its
                        // animation and keeps the items already shown.
                        refreshLayout.refreshFinish(1,(String) data);
                        listBodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }

                }

            }
        };

        // Lets other code send this list back to its start. It scrolls to the top, cancels and
        // drops the loader, ends any running refresh or load-more animation, clears the items and
        // the footer, and then calls autoRefresh.
        CallBackRegistry.getInstance().setActionCallBackSecond(new ActionCallBack() {
            @Override
            public void onActionResult(int status, Object data) {
                if(listView != null && refreshLayout != null && refreshLayout != null) {
                    if(listView != null) {
                        listView.smoothScrollToPosition(0);
                        topButtonView.setVisibility(View.GONE);//隐藏返回顶部按钮
                    }
                    if(listController != null) {
                        listController.cancelRequest();
                        listController = null;
                    }
                    //取消下拉刷新（状态2）和上拉加载（状态4）的动画
                    if(refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else if(refreshLayout.getState() == 4) {
                        refreshLayout.loadmoreFinish(0);
                    }

                    //清空当前列表中显示出来的条目
                    rebateItems.clear();
                    listView.removeFooterView(noMoreFooterView);


                    //重新请求数据
                    if(listController == null && refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }

                }
            }
        });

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
    }


    /**
     * Reads the fields at call time, so it depends on initData having set pageSize and the
     * arguments. The page sent is whatever currentPage holds; onRefresh resets it to 1 first.
     */
    private RebateIssueListRequestBody buildRequestBody() {
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        requestBody.setPlatId(ApiConstants.CHANNEL_ID);
        requestBody.setOriginalGamePid(ApiConstants.GAME_ID);
        requestBody.setPlayerAccount(SessionCache.getUserInfo().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(1);

        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);
        return requestBody;
    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        // initViews must come before initData, which uses listView and refreshLayout.
        // bindListeners then attaches listeners to those same views.
        findViews();
        initViews();
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        //取消“置顶”回调的设置
        CallBackRegistry.getInstance().setActionCallBackSecond(null);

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
        // Once the count has been reached, scrolling past the end sends no further request.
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
        // Paging is reset and load-more re-enabled before the request is built, so page 1 is asked
        // for. The old items are removed in listCallback when the result arrives while the layout
        // is still in its refresh state.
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
        pageSize = 20;
        hasMore = true;
        Bundle arguments = getArguments();
        // The arguments must carry the role, gear and server keys defined by FafangDetailFragment;
        // the values are copied into every request.
        roleId = arguments.getString(FafangDetailFragment.ROLE_ID);
        gearId = arguments.getInt(FafangDetailFragment.GEAR_ID);
        serverId = arguments.getString(FafangDetailFragment.SERVER_ID);

        // The adapter starts with its own empty list and receives rebateItems after the first
        // non-empty page.
        rebateAdapter = new RebateActivationAdapter(new ArrayList<RebateIssueItemBean>(),getContext());
        rebateItems = new ArrayList<>();
        listView.setAdapter(rebateAdapter);
        // On first entry no loader exists yet, so loading begins with an automatic refresh.
        if (listController == null) {
            //进入该界面，首次默认加载数据
            if(refreshLayout != null) {
                refreshLayout.autoRefresh();
            }
        }
    }
}
