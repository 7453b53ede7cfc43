/*
 * Shows the user's trading records for a chosen date range, with pull-to-refresh and load-more
 * paging. onCreateView builds the views, wires the listeners, sets a default seven-day range and
 * starts an automatic refresh. onRefresh and onLoadMore both read the dates back from the two text
 * views, turn them into second bounds and start a TradingRecordController fetch for pageIndex. The
 * shared ActionCallBack adds the results to records and advances pageIndex. It also uses the
 * reported total to decide whether loading more stays enabled. Picking a new date in the time
 * selector checks it and then refreshes again.
 */
package com.norlatro.layout.fragment.personal;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldanor.log.Logger;
import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.RechargeRecordAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.RechargesInfo;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.TradingRecordController;
import com.norlatro.layout.util.DataTimeSelectUtil;
import com.norlatro.layout.util.DateParser;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 交易记录
 */
public class TradingCenterFragment extends BaseSimpleFragment implements AdapterView.OnItemClickListener, OnRefreshListener, View.OnClickListener {

    /**
     * Next page to request, counting from 1; it is reset to 1 on refresh and advanced by the
     * callback only after a successful response.
     */
    private int pageIndex = 1;

    private int pageSize = 20;

    /**
     * Cleared once the loaded count reaches the server total; onLoadMore does nothing while it is
     * false.
     */
    private boolean hasMore = true;
    private PullableRelativeLayout bodyLayout;
    private PullableListView listView;
    private PullToRefreshLayout refreshLayout;

    /**
     * Footer added to the list when everything is loaded, and removed when a pull-down refresh
     * result arrives.
     */
    private View noMoreView;

    /**
     * Holds the fetch in flight; each new fetch cancels the previous one. Being non-null also
     * tells the date callback that an initial load has already started.
     */
    TradingRecordController request;
    ActionCallBack callback;

    RechargeRecordAdapter adapter;
    ArrayList<RechargesInfo> records;
    private TextView startTimeView, endTimeView;
    /**
     * Range bounds in seconds, used to preset the picker and to check new dates; the fetches read
     * the range back from the text views instead.
     */
    private long startTime, endTime;
    /**
     * Records which text view opened the shared picker, so selectTime knows which bound to update.
     */
    private boolean selectingStart = true;

    DataTimeSelectUtil timeSelector;

    private void initViews() {
        bodyLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_lv_listview");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");

        listView.setOnItemClickListener(this);
        bodyLayout.setNoDataViewData("mixsdk_bg_trading_nodata","当前没有交易记录哦");
        bodyLayout.setErrorViewData("mixsdk_bg_trading_nodata","获取交易记录失败");
        startTimeView  = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_start_time");
        endTimeView = (TextView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_tv_end_time");

        noMoreView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        // The back action casts the host to Float$TransPluginActivity, so the fragment must be
        // hosted by that activity.
        setBackListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                ((Float$TransPluginActivity) getActivity()).goChildFragmentBack();
            }
        });
        setTitle("交易记录");
    }

    @Override
    public void onClick(View v) {
        // Both date views share this handler, and the picker opens preset to the bound being
        // edited.
        int id = v.getId();
        if (id == startTimeView.getId()) {
            selectingStart = true;
            timeSelector.showTimePicker(DateParser.formatTime(startTime));
        } else if (id == endTimeView.getId()) {
            selectingStart = false;
            timeSelector.showTimePicker(DateParser.formatTime(endTime));
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both layouts must define the same widget names, since every lookup below is by name.
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_trading_center_land");
        }else {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_trading_center");
        }
        // Order matters: views must be found before they are configured, and callback must exist
        // before initData calls autoRefresh, because the fetch that follows passes callback.
        findViews();
        initViews();
        initListeners();
        initData();

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Releases the picker and cancels any pending fetch, so a late result does not update
        // views of a detached fragment.
        timeSelector.release();
        if (request != null) {
            request.cancelRequest();
            request = null;
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // pageIndex already points past the last page loaded, since the callback increments it on
        // each success.
        if (hasMore) {
            if (request != null) {
                request.cancelRequest();
            }
            String stime = startTimeView.getText().toString();
            String etime = endTimeView.getText().toString();
            // parseTime's result is divided by 1000 to get seconds. The end bound adds 86399
            // seconds (24*3600-1), so an end date that parses to midnight covers that whole day up
            // to 23:59:59.
            long startLong = DateParser.parseTime(stime) / 1000;
            long endLong = DateParser.parseTime(etime) / 1000 + 24 * 3600 - 1;
            Logger.i("startStr=" + stime + "&endStr=" + etime);
            Logger.i("startLong=" + startLong + "&endLong=" + endLong);

            request = new TradingRecordController(getContext());
            request.fetchTradingRecords(callback, String.valueOf(startLong), String.valueOf(endLong), pageIndex, pageSize);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Resets paging so the first page is fetched again; clearing the old rows is left to the
        // callback, which sees the layout in its refreshing state.
        pageIndex = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        bodyLayout.showDataView();
        if (request != null) {
            request.cancelRequest();
        }
        String stime = startTimeView.getText().toString();
        String etime = endTimeView.getText().toString();
        long startLong = DateParser.parseTime(stime) / 1000;
        long endLong = DateParser.parseTime(etime) / 1000 + 24 * 3600 - 1;
        Logger.i("startStr=" + stime + "&endStr=" + etime);
        Logger.i("startLong=" + startLong + "&endLong=" + endLong);

        request = new TradingRecordController(getContext());
        request.fetchTradingRecords(callback, String.valueOf(startLong), String.valueOf(endLong), pageIndex, pageSize);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    private void initData() {
        pageIndex = 1;
        hasMore = true;
        long current = System.currentTimeMillis();
        // Default range is the last seven days: with now at 1,000,000 s, start becomes 1,000,000 -
        // 604,800 = 395,200 s.
        startTime = (current / 1000) - 24 * 3600 * 7;//总时间戳-24小时 * 天数
        endTime = (current / 1000);
        String start = DateParser.formatTime(startTime);
        String end = DateParser.formatTime(endTime);
        startTimeView.setText(start);
        endTimeView.setText(end);


        // The adapter starts with its own empty list; the callback later hands it records through
        // setRecords.
        adapter = new RechargeRecordAdapter(new ArrayList<RechargesInfo>(), getContext());
        records = new ArrayList<>();
        listView.setAdapter(adapter);
        // Starts the first load only when nothing has been fetched yet.
        if (request == null && refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
        // Created after autoRefresh, but needed by onClick and onDetach.
        timeSelector = new DataTimeSelectUtil(this.getContext());
        timeSelector.setCallback(new DataTimeSelectUtil.SelectCallback() {

            @Override
            public void selectAddress(String address) {

            }

            @Override
            public void selectTime(String val) {
                // A chosen date is rejected with a toast if it lies after now or crosses the other
                // bound; on rejection the text view and the stored bound stay unchanged.
                if (selectingStart) {
                    long tiemNow = System.currentTimeMillis() / 1000;
                    long startLong = DateParser.parseTime(val) / 1000;
                    if(startLong > tiemNow) {
                        ToastUtils.show("(MIXSDK)选择时间不能大于当前时间！");
                        return;
                    } else if(startLong > endTime) {
                        ToastUtils.show("(MIXSDK)开始时间不能大于结束时间！");
                        return;
                    }
                    startTime = startLong;
                    Logger.i("tiemNow=" + tiemNow + "&startLong=" + startLong);
                    startTimeView.setText(val);
                    // Refreshes only if a fetch has been started before; the refresh then reads
                    // the new text.
                    if (request != null && refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                } else {
                    long tiemNow = System.currentTimeMillis() / 1000;
                    long endLong = DateParser.parseTime(val) / 1000;
                    if(endLong > tiemNow) {
                        ToastUtils.show("(MIXSDK)选择时间不能大于当前时间！");
                        return;
                    } else if(endLong < startTime) {
                        ToastUtils.show("(MIXSDK)结束时间不能小于开始时间！");
                        return;
                    }
                    endTime = endLong;
                    Logger.i("tiemNow=" + tiemNow + "&endLong=" + endLong);
                    endTimeView.setText(val);
                    if (request != null && refreshLayout != null) {
                        refreshLayout.autoRefresh();
                    }
                }
            }
        });

    }

    private void initListeners() {
        refreshLayout.setOnRefreshListener(this);
        startTimeView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);

        callback = new ActionCallBack() {

            @Override
            public void onActionResult(int code, Object msg) {
                // 状态2: 下拉刷新中
                if (refreshLayout.getState() == 2) {
                    records.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(noMoreView);
                }
                // 1: 请求成功
                if (code == 1) {
                    pageIndex++;
                    TradingCenterResponse response = (TradingCenterResponse) msg;
                    ArrayList<RechargesInfo> list = response.getList();
                    if (list != null && list.size() > 0) {
                        // Stops paging once loaded plus new rows reach the total. With a total of
                        // 45 and a page size of 20, two pages give 40 (< 45, more allowed). A page
                        // of 5 then gives 45, so load-more is disabled and the footer is added.
                        if (records.size() + list.size() >= response.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(noMoreView);
                        }
                        records.addAll(list);
                        adapter.setRecords(records);
                    }else if(records.size() >= response.getTotal()){
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        if(response.getTotal() >= 1){
                            listView.addFooterView(noMoreView);
                        }
                    }
                    // Finishes whichever gesture started the request, with 0 passed on success.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }

                    if (records == null || records.size() == 0) {
                        bodyLayout.showNoDataView(true);
                    } else {
                        bodyLayout.showDataView();
                    }
                } else {
                    // On failure, a refresh shows the error view with the message. A failed
                    // load-more only ends the loading indicator and keeps the current rows and
                    // pageIndex.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String)msg);
                        bodyLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }
}
