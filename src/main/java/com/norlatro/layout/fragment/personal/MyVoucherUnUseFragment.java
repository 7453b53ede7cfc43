/*
 * Shows the signed-in role's vouchers as a paged list with pull-to-refresh and load-more, fetching
 * 20 items per page through VoucherListController. onCreateView picks a layout for the screen
 * orientation, looks up the widgets, resets the paging state and triggers the first refresh.
 * onRefresh and onLoadMore each cancel the previous request and start a new one, and both use the
 * same callback. That callback reads the refresh layout's state to tell a refresh (state 2, which
 * replaces the list) from a load-more (which appends to it). pageIndex, hasMore and vouchers are
 * shared between the listeners and the callback.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.MyVoucherAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.VoucherInfo;
import com.norlatro.layout.bean.response.VoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.VoucherListController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 我的不可用代金卷
 */
public class MyVoucherUnUseFragment extends BaseSimpleFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener {

    private PullableRelativeLayout bodyLayout; // 列表区域布局

    private PullableListView listView;
    private PullToRefreshLayout refreshLayout; // 列表刷新控件

    private View footerView; // 无更多数据时底部View

    /**
     * The next page to request. It is set to 1 by initListData and onRefresh, and the callback
     * raises it by one after every successful response, even an empty one.
     */
    private int pageIndex = 1; // 列表页码
    private int pageSize;

    /**
     * Becomes false once the loaded count reaches the server total. While it is false, onLoadMore
     * sends nothing; onRefresh sets it back to true.
     */
    private boolean hasMore = true;

    private MyVoucherAdapter adapter; // 列表适配器
    private ArrayList<VoucherInfo> vouchers; // 代金券数据列表

    /**
     * The one request in flight. It is replaced on every refresh or load-more after the old one is
     * cancelled, and it is cancelled and cleared in onDetach.
     */
    private VoucherListController voucherRequest;
    private ActionCallBack callBack;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_voucher_unuse_land");
        } else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_my_voucher_unuse");
        }
        // The calls below must run in this order: initViews looks up listView and refreshLayout,
        // and initListData and initCallback both use them.
        adapter = new MyVoucherAdapter(new ArrayList<>(), getContext());
        findViews();
        initViews();
        initListData();
        initCallback();
        return rootView;
    }

    private void initListData() {
        pageIndex = 1;
        pageSize = 20;
        hasMore = true;
        adapter = new MyVoucherAdapter(new ArrayList<>(), getContext());
        vouchers = new ArrayList<>();
        listView.setAdapter(adapter);
        // 自动加载列表数据
        if (voucherRequest == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    private void initCallback() {
        refreshLayout.setOnRefreshListener(this);
        callBack = new ActionCallBack() {

            @Override
            public void onActionResult(int resultCode, Object result) {
                // 状态 2 为下拉刷新中
                if (refreshLayout.getState() == 2) {
                    vouchers.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }

                if (resultCode == 1) {
                    pageIndex++;
                    VoucherListResponse response = (VoucherListResponse) result;
                    ArrayList<VoucherInfo> newVouchers = response.getList();
                    if (newVouchers != null && newVouchers.size() > 0) {
                        // This marks the last page. For example, with 20 items loaded, 15 new and
                        // a total of 35, 35 >= 35, so load-more is disabled and the footer is
                        // added before the new items are appended.
                        if ((vouchers.size() + newVouchers.size()) >= response.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }
                        vouchers.addAll(newVouchers);
                        adapter.setVouchers(vouchers);
                    } else {
                        // An empty page stops paging only once the loaded count has reached the
                        // total. The footer is added only when the total is at least 1, so an
                        // empty result shows just the no-data view.
                        if (vouchers.size() >= response.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            if (response.getTotal() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                    }

                    // Ends whichever gesture started this request, reporting success (0) to the
                    // refresh widget.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    if (vouchers == null || vouchers.size() == 0) {
                        bodyLayout.showNoDataView();
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // On failure during a refresh, the message passed in result goes to the
                    // refresh widget and the error view replaces the list. A failed load-more only
                    // ends the indicator and keeps the items already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) result);
                        bodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }

                }
            }
        };
    }

    private void initViews() {
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_lv_listview");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");

        listView.setOnItemClickListener(this);
        bodyLayout.setNoDataViewData("mixsdk_bg_voucher_nodata", "当前没有不可用代金券哦"); // 设置无数据视图
        bodyLayout.setErrorViewData("mixsdk_bg_voucher_nodata", "获取不可用代金券失败");
        // The footer is inflated once here and reused; the callback adds it on the last page and
        // removes it at the start of a refresh.
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        // Back pops this child fragment in the host Float$TransPluginActivity.
        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });

        setTitle("无效券");
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels and drops the pending request when the fragment leaves its activity.
        if (voucherRequest != null) {
            voucherRequest.cancelRequest();
            voucherRequest = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Asks for page pageIndex with the server id of the cached role info, after cancelling any
        // earlier request.
        if (hasMore) {
            if (voucherRequest != null) {
                voucherRequest.cancelRequest();
            }
            voucherRequest = new VoucherListController(getContext());
            voucherRequest.loadUsableVouchers(callBack, SessionCache.getRoleInfo().getServerId(), pageIndex, pageSize);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging, turns load-more back on and switches from any error or no-data view to
        // the list before asking for page 1. The old items are cleared by the callback once the
        // layout reports state 2.
        pageIndex = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        bodyLayout.showDataView();
        if (voucherRequest != null) {
            voucherRequest.cancelRequest();
        }
        voucherRequest = new VoucherListController(getContext());
        voucherRequest.loadUsableVouchers(callBack, SessionCache.getRoleInfo().getServerId(), pageIndex, pageSize);
    }

}
