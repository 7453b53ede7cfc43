/*
 * Shows a paged list that the user can pull to refresh or pull up to extend. open() supplies
 * dangWeiId, jueSeId and quFuId as arguments, and requestList sends them, along with the session
 * user name, page and pageSize, to a fresh ServiceNameListLoader. A single ActionCallBack handles
 * every response. It uses refreshLayout.getState() to tell a refresh from a load-more, appends
 * each page to items, works out hasMore from the reported total count, and switches between the
 * footer, the empty view and the error view. The first load starts from onActivityCreated, and any
 * pending request is cancelled in onDestroy.
 */
package com.norlatro.layout.fragment.welfare;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ServiceNameAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ServiceNameItemInfo;
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.ServiceNameListLoader;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class ServiceNameApplyListFragment extends BaseSimpleFragment implements AdapterView.OnItemClickListener, OnRefreshListener, View.OnClickListener {

    private PullToRefreshLayout refreshLayout;
    private PullableRelativeLayout bodyLayout;
    private PullableListView listView;
    private View footerView;
    /**
     * 档位ID
     */
    private int dangWeiId;
    /**
     * 角色id
     */
    private String jueSeId;
    /**
     * 区服id
     */
    private String quFuId;
    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;

    /**
     * The page number the next request will ask for; it moves forward only after a successful
     * response, so a failed load-more retries the same page.
     */
    private int page = 1;
    private int pageSize = 20;

    /**
     * The same list is mutated in the callback and then reported with notifyDataSetChanged, so it
     * must stay the list the adapter was built with.
     */
    ArrayList<ServiceNameItemInfo> items;
    ServiceNameAdapter adapter;
    /**
     * Holds the latest loader; it stays null until the first request, and onActivityCreated uses
     * that to decide whether to start the first load.
     */
    ServiceNameListLoader controller;
    ImageView scrollToTopView;
    private ActionCallBack callback;

    /**
     * A new loader is created for each request after the previous one is cancelled, so only the
     * most recent request should deliver to the callback; callback must already be set, which
     * initListeners does during onCreateView.
     */
    private void requestList() {
        if (controller != null) {
            //取消尚未完成的请求
            controller.cancelRequest();
        }
        controller = new ServiceNameListLoader(getContext());
        controller.loadServiceNameList(jueSeId, SessionCache.getUserInfo().getUserName(), dangWeiId, quFuId, pageSize, page, callback);
    }

    private void initData() {
        page = 1;
        pageSize = 20;
        hasMore = true;

        getArguments();
        // A missing int key reads as 0 and a missing string key as null; open() always sets all
        // three.
        dangWeiId = getArguments().getInt("KEY_DangWeiID");
        jueSeId = getArguments().getString("KEY_JueSeID");
        quFuId = getArguments().getString("KEY_QuFuID");
        // An existing list is kept when the view is rebuilt, so rows loaded earlier are shown
        // again through the new adapter.
        if (items == null)
            items = new ArrayList<ServiceNameItemInfo>();
        adapter = new ServiceNameAdapter(getContext(), items);
        listView.setAdapter(adapter);
    }

    private void initListeners() {
        listView.setOnItemClickListener(this);
        refreshLayout.setOnRefreshListener(this);
        scrollToTopView.setOnClickListener(this);
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object data) {
                // State 2 is treated as a refresh. The old rows and the footer are dropped only
                // when the response arrives, so the previous list stays visible while the refresh
                // is pending.
                if (refreshLayout.getState() == 2) {
                    //刷新
                    items.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                // A result of 1 means success, with data as a ServiceNameListInfo; any other
                // result is treated as failure, with data cast to a String message.
                if (result == 1) {
                    page++;
                    ServiceNameListInfo info = ((ServiceNameListInfo) data);
                    ArrayList<ServiceNameItemInfo> others = info.getList();
                    int count = info.getCount();

                    if (others != null && others.size() > 0) {
                        // The check runs before addAll, so it adds the incoming size. Example: 15
                        // rows held plus 5 received, with a count of 20, gives 20 >= 20, which
                        // ends paging and adds the no-more footer.
                        if (items.size() + others.size() >= count) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        items.addAll(others);
                        adapter.notifyDataSetChanged();
                    } else {
                        //无新数据
                        if (items.size() >= count) {
                            hasMore = false;
                            if (count >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }

                    // Finishes whichever gesture started the request, with code 0 for success.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    // The empty view is shown only when no rows remain after the merge.
                    if (items == null || items.size() == 0) {
                        bodyLayout.showNoDataView(true);
                    } else {
                        bodyLayout.showDataView();
                    }

                } else {
                    //失败
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) data);
                        bodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
        // The scroll-to-top button appears when the list scrolls down and hides again once the
        // first item is reached.
        listView.addScrollChangeListener(new PullableListView.SimpleScrollListener() {
            @Override
            public void scrollUp() {
            }

            @Override
            public void scrollDown() {
                scrollToTopView.setVisibility(View.VISIBLE);
            }

            @Override
            public void scrollToFirstItem() {
                scrollToTopView.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_welfare_center_list");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");
        bodyLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前没有记录哦！");
        bodyLayout.setErrorViewData("mixsdk_bg_errdata", "获取福利失败！");
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        scrollToTopView = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_ic_scroll_to_top");
        scrollToTopView.setVisibility(View.GONE);
        setTitle("发放详情");
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // autoRefresh is only called when no loader exists yet, so returning to an already loaded
        // fragment does not reload it; the refreshLayout check guards against a view that was
        // never created.
        if (controller == null && refreshLayout != null)
            refreshLayout.autoRefresh();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == scrollToTopView.getId()) {
            listView.smoothScrollToPosition(0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND)
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_name_apply_list_land");
        else
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_service_name_apply_list");
        // The views set in initViews are used by initData and initListeners, so this order must be
        // kept.
        findViews();
        initViews();
        initData();
        initListeners();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels any request still in flight so its result doesn't reach this fragment's views
        // after it is destroyed.
        if (controller != null) {
            controller.cancelRequest();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // page has already been advanced by the last success, so this request fetches the
        // following page.
        if (hasMore) {
            requestList();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging and re-enables load-more before the request; the rows themselves are
        // cleared in the callback when the response arrives.
        page = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestList();
    }

    /**
     * Packs the three query values under the keys initData reads and pushes the fragment through
     * the activity.
     */
    public static void open(Float$TransPluginActivity activity, int dangWeiId, String jueSeId, String quFuId) {
        Fragment f = new ServiceNameApplyListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", dangWeiId);
        bundle.putString("KEY_JueSeID", jueSeId);
        bundle.putString("KEY_QuFuID", quFuId);
        f.setArguments(bundle);
        activity.goChildFragmentForword(f);
    }
}
