/*
 * Shows a paged, pull-to-refresh list of rebate issue records for one role, gear and server, read
 * from arguments keyed by FafangDetailFragment constants. onCreateView looks up the views, and
 * initData resets paging, attaches the adapter and may start an automatic refresh. bindListeners
 * then wires the go-to-top button, the refresh listener and the shared result callback. onRefresh
 * and onLoadMore each cancel the current loader and start a RebateIssueListLoader with a body from
 * buildRequestBody, which reads the current paging fields. The callback clears rows on a refresh,
 * appends each page to items and passes the whole list to the adapter through setItems.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.RebateIssueAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.request.RebateIssueListRequestBody;
import com.norlatro.layout.bean.welfare.RebateIssueItemBean;
import com.norlatro.layout.bean.welfare.RebateIssueListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.RebateIssueListLoader;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class DFaFangFragment extends BaseSimpleFragment implements AdapterView.OnItemClickListener, OnRefreshListener {
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout dataBodyLayout;
    private View goTopButton;
    private View footerView;

    /**
     * Next page to request: reset to 1 on refresh and incremented after each successful response.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private int pageSize;
    /**
     * Accumulated rows, separate from the adapter's initial empty list; the adapter sees them only
     * through setItems.
     */
    private ArrayList<RebateIssueItemBean> items;
    private RebateIssueAdapter adapter;
    /**
     * Current request, cancelled before each new one; onDetach sets it back to null.
     */
    private RebateIssueListLoader loader;
    private ActionCallBack callback;

    private String roleId;
    private int gearId;
    private String serverId;

    /**
     * Reads the three filter values and resets paging to page 1 with 20 rows per page.
     */
    private void initData() {

        currentPage = 1;
        pageSize = 20;
        hasMore = true;

        Bundle bundle = getArguments();
        roleId = bundle.getString(FafangDetailFragment.ROLE_ID);
        gearId = bundle.getInt(FafangDetailFragment.GEAR_ID);
        serverId = bundle.getString(FafangDetailFragment.SERVER_ID);

        // The adapter starts with its own empty list, so nothing shows until a result arrives.
        adapter = new RebateIssueAdapter(new ArrayList<RebateIssueItemBean>(), getContext());
        items = new ArrayList<>();
        listView.setAdapter(adapter);
        //初始化数据
        if (loader == null && refreshLayout != null) {
            // Starts loading only while no loader exists and the refresh layout was found.
            refreshLayout.autoRefresh();
        }
    }

    private void bindListeners() {
        goTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Smoothly scrolls back to the first row; the button is visible only after a
                // downward scroll.
                listView.smoothScrollToPosition(0);
            }
        });
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                goTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                goTopButton.setVisibility(View.GONE);
            }
        });
        refreshLayout.setOnRefreshListener(this);

        callback = new ActionCallBack() {

            @Override
            public void onActionResult(int i, Object o) {
                // In state 2, the state later closed with refreshFinish, old rows and the end
                // footer are cleared before the first page is added.
                if (refreshLayout.getState() == 2) {
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }

                if (i == 1) {
                    // Advanced only on success, so a failed load-more asks for the same page
                    // again.
                    currentPage++;
                    RebateIssueListInfo listInfo = (RebateIssueListInfo) o;
                    ArrayList<RebateIssueItemBean> list = listInfo.getList();
                    if (list != null && list.size() > 0) {
                        // Example with 20 rows per page and a total of 20: 0 + 20 >= 20, so the
                        // first page already stops paging and adds the footer.
                        if (items.size() + list.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        items.addAll(list);
                        // Hands the whole accumulated list to the adapter after each page.
                        adapter.setItems(items);

                    } else {
                        // With an empty page, paging ends once the loaded rows reach the total.
                        // The footer is added only when that total is at least 1, so an empty
                        // result shows the no-data view without a footer.
                        if (items.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (listInfo.getCount() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                    }
                    //是否刷新完毕
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    //切换body布局
                    if (items == null || items.size() == 0) {
                        // The body switches between the no-data view and the list according to the
                        // accumulated row count, not the last page.
                        dataBodyLayout.showNoDataView();
                    } else {
                        dataBodyLayout.showDataView();
                    }
                } else {
                    //刷新失败
                    if (refreshLayout.getState() == 2) {
                        // On failure o is cast to String as the message; only a failed refresh
                        // shows the error body, while a failed load-more keeps the current rows.
                        refreshLayout.refreshFinish(1, (String) o);
                        dataBodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    /**
     * Finds widgets by resource name and hides the go-to-top button until the list is scrolled
     * down.
     */
    private void findViews5() {
        dataBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_fafang_child_list_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_apply_refresh_view_body");
        listView.setOnItemClickListener(this);
        dataBodyLayout.setNoDataViewData("mixsdk_bg_welfare_fafang_nodata", "当前没有记录哦");
        dataBodyLayout.setErrorViewData("mixsdk_bg_errdata", "加载失败");

        // The footer is inflated once and reused; the callback adds it when paging ends and
        // removes it on refresh.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        goTopButton = ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_fafang_child_list_gotop");
        goTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * A new body is built for each request, so the page fetched is whatever currentPage holds at
     * call time. The account comes from SessionCache and the issue status is always 0.
     */
    private RebateIssueListRequestBody buildRequestBody() {
        RebateIssueListRequestBody requestBody = new RebateIssueListRequestBody();
        requestBody.setPlatId(ApiConstants.CHANNEL_ID);
        requestBody.setOriginalGamePid(ApiConstants.GAME_ID);
        requestBody.setPlayerAccount(SessionCache.getUserInfo().getUserName());
        requestBody.setPageSize(pageSize);
        requestBody.setCurrentPage(currentPage);
        requestBody.setIssueStatus(0);

        requestBody.setRoleId(roleId);
        requestBody.setGearId(gearId);
        requestBody.setServerId(serverId);

        return requestBody;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_fafang_child_list");
        }
        findViews();
        findViews5();
        // initData needs listView and refreshLayout from findViews5, and bindListeners runs after
        // it to attach the listeners and create the callback.
        initData();
        bindListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Setting the loader back to null after cancelling lets the check in a later initData
        // start an automatic refresh again.
        if (loader != null) {
            loader.cancelRequest();
            loader = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page has arrived, pulling up sends no further request.
        if (hasMore) {
            if (loader != null) {
                loader.cancelRequest();
            }
            loader = new RebateIssueListLoader(getContext());
            loader.loadRebateIssueList(callback, buildRequestBody());
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        // Shows the data view before requesting, so an earlier error or no-data body is hidden
        // while the refresh runs.
        dataBodyLayout.showDataView();
        if (loader != null) {
            loader.cancelRequest();
        }
        loader = new RebateIssueListLoader(getContext());
        loader.loadRebateIssueList(callback, buildRequestBody());
    }
}
