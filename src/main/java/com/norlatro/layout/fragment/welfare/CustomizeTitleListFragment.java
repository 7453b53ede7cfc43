/*
 * Shows one paged, pull-to-refresh list of CustomizeTitleItemInfo records, filtered by the status,
 * gear, role and server values passed in the fragment arguments. onCreateView looks up the views,
 * reads the arguments, builds the adapter and then binds the listeners and the one shared result
 * callback. onActivityCreated starts the first automatic refresh. A refresh resets paging before
 * calling requestData, while load-more calls it only while hasMore is true. Every response reaches
 * the same callback, which clears rows on a refresh, appends the page, advances currentPage and
 * decides whether more pages remain.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.CustomizeTitleAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.CustomizeTitleItemInfo;
import com.norlatro.layout.bean.welfare.CustomizeTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.CustomizeTitleControl;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * Acts as its own item-click, refresh and click listener: item clicks do nothing, and clicks react
 * only to the scroll-to-top button.
 */
public class CustomizeTitleListFragment extends BaseSimpleFragment implements AdapterView.OnItemClickListener, OnRefreshListener, View.OnClickListener {
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout dataBodyLayout;
    private View footerView;
    ImageView scrollToTopButton;

    /**
     * Page number for the next request: reset to 1 on refresh and incremented after each
     * successful response, so it already points at the following page when load-more fires.
     */
    private int currentPage = 1;
    private boolean hasMore = true;
    private int pageSize;
    /**
     * Row list handed to the adapter; the callback changes it in place and then calls
     * notifyDataSetChanged. It is created only when null, so a recreated view keeps the rows held
     * by this instance.
     */
    ArrayList<CustomizeTitleItemInfo> items;
    CustomizeTitleAdapter adapter;
    /**
     * Current request holder, kept so it can be cancelled; onActivityCreated also treats a null
     * loader as "nothing requested yet".
     */
    CustomizeTitleControl loader;

    private ActionCallBack callback;
    int fafangStatus;
    int gearId;
    String roleId;
    String serverId;

    /**
     * Cancels any pending request and keeps only the new loader; it sends the current paging
     * fields and the shared callback, so bindListeners must have run first.
     */
    private void requestData() {
        if (loader != null) loader.cancelTask();
        loader = new CustomizeTitleControl(getContext());
        loader.fetchCustomizeTitleList(fafangStatus, gearId, roleId, SessionCache.getUserInfo().getUserName(), serverId, pageSize, currentPage, callback);
    }

    private void readArguments() {
        Bundle args = getArguments();
        fafangStatus = args.getInt("KEY_FaFangZhuangTai");
        gearId = args.getInt("KEY_DangWeiID");
        roleId = args.getString("KEY_JueSeID");
        serverId = args.getString("KEY_QuFuID");

        // Paging starts at page 1 with 20 rows per request.
        currentPage = 1;
        pageSize = 20;
        hasMore = true;

        if (items == null) {
            items = new ArrayList<>();
        }
        // A new adapter is needed on each view creation because listView is a freshly looked-up
        // widget.
        adapter = new CustomizeTitleAdapter(getContext(), items);
        listView.setAdapter(adapter);

    }

    private void bindListeners() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);

        scrollToTopButton.setOnClickListener(this);

        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int i, Object o) {
                // Drops the result when rootView is null, so no view is touched without a layout.
                if (rootView == null) {
                    return;
                }
                //重置数据状态
                if (refreshLayout.getState() == 2) {
                    // In state 2, the state later closed with refreshFinish, the old rows and the
                    // end footer are removed before the new first page is added.
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                //判断是否请求成功
                if (i == 1) {
                    // Advanced only on success, so a failed load-more asks for the same page
                    // again.
                    currentPage++;
                    CustomizeTitleListInfo listInfo = (CustomizeTitleListInfo) o;
                    final ArrayList<CustomizeTitleItemInfo> list = listInfo.getList();
                    if (list != null && list.size() > 0) {
                        // Example with 20 rows per page and a total of 45: after the pages of 20
                        // and 20, 40 is still below 45; the page of 5 gives 45 >= 45, which stops
                        // paging and shows the footer.
                        if (items.size() + list.size() >= listInfo.getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        items.addAll(list);
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty page ends paging once the loaded rows reach the total;
                        // load-more is switched off only when that total is at least 1.
                        if (items.size() >= listInfo.getCount()) {
                            hasMore = false;
                            if (listInfo.getCount() >= 1)
                                listView.setCanLoadMore(false);
                        }
                    }
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (items == null || items.size() == 0) {
                        dataBodyLayout.showNoDataView(true);
                    } else {
                        dataBodyLayout.showDataView();
                    }
                } else {
                    //刷新失败
                    if (refreshLayout.getState() == 2) {
                        // On failure o is cast to String as the message. Only a failed refresh
                        // replaces the body with the error view, while a failed load-more keeps
                        // the rows already shown.
                        refreshLayout.refreshFinish(1, (String) o);
                        dataBodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };

        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                // The button appears while scrolling down and hides again once the first item is
                // reached.
                scrollToTopButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollToTopButton.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Finds widgets by resource name through ReflectResource. Load-more starts enabled, and the
     * scroll-to-top button stays hidden until the first downward scroll.
     */
    private void findViews3() {
        dataBodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_welfare_center_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");

        dataBodyLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有记录哦!");
        dataBodyLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败!");

        // The footer is inflated once and reused; the callback adds it when paging ends and
        // removes it on refresh.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        scrollToTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_ic_scroll_to_top");
        scrollToTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts loading only when no request exists yet and the views were found in onCreateView.
        if (loader == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == scrollToTopButton.getId()) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_list_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_title_list");
        }
        // Order matters: readArguments needs listView from findViews3, and bindListeners needs the
        // views, items and adapter.
        findViews();
        findViews3();
        //3.设置默认数据
        readArguments();
        //4.绑定监听器
        bindListeners();
        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending request so no result is delivered through this fragment's callback
        // after detaching.
        if (loader != null) loader.cancelTask();
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page has arrived, pulling up sends no further request.
        if (hasMore) {
            requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and re-enables load-more; the old rows are cleared in the callback, not
        // here.
        currentPage = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestData();
    }
}
