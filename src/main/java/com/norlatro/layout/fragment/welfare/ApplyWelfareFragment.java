/*
 * Lists the items that can be picked for mDangWeiId, grouped by day, and submits the chosen
 * quantities as a JSON array. onCreateView inflates the layout and looks up the views.
 * onActivityCreated reads the arguments, wires the listeners and starts an automatic refresh.
 * onRefresh and onLoadMore call loadData, and every list result comes back through the shared
 * mActionCallBack. A receiver, registered in onResume and removed in onStop, takes the running
 * total from a broadcast and enables submit only when the total is positive and within the maximum
 * from the last list response. Submit results broadcast to WelfareDetailFragment's refresh action
 * and pop back.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.ApplyWelfareAdapter;
import com.norlatro.layout.base.BaseSimpleFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.ApplyWelfareDayNumInfo;
import com.norlatro.layout.bean.welfare.ApplyWelfareItemInfo;
import com.norlatro.layout.bean.welfare.ApplyWelfareMaxValueInfo;
import com.norlatro.layout.bean.welfare.FailPublicBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.PropSelectListControl;
import com.norlatro.layout.control.welfare.PropSelectSubmitController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApplyWelfareFragment extends BaseSimpleFragment implements AdapterView.OnItemClickListener,
        OnRefreshListener, View.OnClickListener {

    // 内容包含布局
    private PullableRelativeLayout mContentLayout;
    // 下拉刷新控件
    private PullToRefreshLayout mRefreshLayout;
    // 列表控件
    private PullableListView mListView;

    private TextView mTotalMoneyTv;

    private TextView mSubmitTv;
    private TextView mHintTv;

    // 列表底部没有更多数据的view
    private View footerView;
    // 福利列表适配器
    private ApplyWelfareAdapter itemAdapter;
    // 福利数据
    private ArrayList<ApplyWelfareItemInfo> items;
    // 当前页面，默认是第一页
    private int pageNum = 1;

    private int pageSize;
    // 能否继续加载数据
    private boolean hasMore = true;

    /**
     * mDangWeiId goes with both the list and the submit requests; mRoleId goes only with submit.
     */
    private int mDangWeiId;

    private String mRoleId;

    /**
     * 福利列表控制器
     */
    PropSelectListControl mListControl;

    /**
     * 福利提交控制器
     */
    private PropSelectSubmitController mSubmitController;

    /**
     * One result handler shared by every list request; it tells a refresh from a load-more by the
     * refresh layout's state.
     */
    private ActionCallBack mActionCallBack;

    /**
     * view 渲染
     */
    private void initViews() {

        mContentLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_list_body");
        mListView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_lv_listview");
        // Load-more starts enabled and is turned off when the first non-empty result arrives.
        mListView.setCanLoadMore(true);

        mRefreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(rootView, "mixsdk_rlay_refresh_view_body");

        mListView.setOnItemClickListener(this);

        // 异常状态展示
        mContentLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata", "当前游戏没有福利哦");
        mContentLayout.setErrorViewData("mixsdk_bg_welfare_center_nodata", "获取福利失败");

        mHintTv = (TextView) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_tv_apply_hint");

        mTotalMoneyTv = (TextView) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_tv_sum_money");

        mSubmitTv = (TextView) ReflectResource.getInstance(getContext()).
                getWidgetView(rootView, "mixsdk_tv_apply_submit");

        // 初始化没有更多数据的底部布局
        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");

        setBackListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
            }
        });

        setTitle("申请福利");

        // Submit starts disabled and grey; only MoneyChangeBroadcastReceiver enables it.
        mTotalMoneyTv.setText("合计:0.0");

        mSubmitTv.setEnabled(false);
        mSubmitTv.setTextColor(0xFF999999);
        mSubmitTv.setBackground(ReflectResource.getInstance(getContext()).
                getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));


    }

    /**
     * Runs after onCreateView, so the views that initData and initListeners use have already been
     * found.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initData();
        initListeners();

        // Starts an automatic refresh only while no list request has been made yet.
        if (mListControl == null && mRefreshLayout != null) {
            mRefreshLayout.autoRefresh();
        }
    }

    /**
     * 数据填充
     */
    private void initData() {
        // Resets paging every time. items is kept if it already exists, so a recreated view shows
        // the old rows in a new adapter.
        pageNum = 1;
        pageSize = 20;
        hasMore = true;

        Bundle bundle = getArguments();
        mDangWeiId = bundle.getInt("KEY_DangWeiID");
        mRoleId = bundle.getString("KEY_JueSeID");

        if (items == null) {
            items = new ArrayList<>();
        }

        itemAdapter = new ApplyWelfareAdapter(getContext(), items);
        mListView.setAdapter(itemAdapter);
    }

    /**
     * 监听事件
     */
    private void initListeners() {

        mRefreshLayout.setOnRefreshListener(this);

        mSubmitTv.setOnClickListener(this);


        // Refresh layout state 2 is handled as a refresh: the old rows and the footer are dropped
        // before new rows are added, while any other state appends.
        mActionCallBack = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object values) {

                if (mRefreshLayout.getState() == 2) {
                    items.clear();
                    mListView.removeFooterView(footerView);
                }

                if (state == 1) {

                    pageNum++;
                    ApplyWelfareMaxValueInfo valueInfo = (ApplyWelfareMaxValueInfo) values;

                    mMaxMoney = valueInfo.getMaxValue();

                    // Formatted to two decimals; a maximum of 100 shows 注:总金额不可超过100.00.
                    mHintTv.setText("注:总金额不可超过" + String.format("%.2f", mMaxMoney));

                    ArrayList<ApplyWelfareDayNumInfo> news = valueInfo.getList();

                    // With more than one day group, each group gets a header row that holds only
                    // its day number, followed by its rows with the day text cleared; groups of 3
                    // and 2 give 7 rows. A single group adds its rows with no header.
                    if (news != null && news.size() > 1) {

                        for (int i = 0; i < news.size(); i++) {
                            ApplyWelfareDayNumInfo itemInfo = news.get(i);
                            ArrayList<ApplyWelfareItemInfo> newItems = itemInfo.getPropList();

                            ApplyWelfareItemInfo headInfo = new ApplyWelfareItemInfo();
                            headInfo.setDayNumStr(itemInfo.getDayNum() + "");

                            items.add(headInfo);

                            for (ApplyWelfareItemInfo item : newItems) {
                                item.setDayNumStr(null);
                                items.add(item);
                            }

                        }
                    }else if (news != null && news.size() == 1) {
                        ApplyWelfareDayNumInfo info = news.get(0);
                        ArrayList<ApplyWelfareItemInfo> subItems = info.getPropList();
                        for (ApplyWelfareItemInfo item : subItems) {
                            item.setDayNumStr(null);
                            items.add(item);
                        }
                    }

                    /**
                     * 没有更多数据
                     */
                    if (items != null && items.size() > 0) {
                        hasMore = false;
                        mListView.setCanLoadMore(false);
                        mListView.addFooterView(footerView);

                        itemAdapter.setItems(items);
                    }

                    // The finishing call matches how the request started, refresh or load-more,
                    // with 0 here and 1 in the failure branch.
                    if (mRefreshLayout.getState() == 2) {
                        mRefreshLayout.refreshFinish(0);
                    }else {
                        mRefreshLayout.loadmoreFinish(0);
                    }
                    if (items == null || items.size() == 0) {
                        mContentLayout.showNoDataView(false);
                    }else {
                        mContentLayout.showDataView();
                    }

                } else {
                    // On failure values is cast to String and used as the refresh error text; only
                    // a failed refresh switches to the error view.
                    if (mRefreshLayout.getState() == 2) {
                        mRefreshLayout.refreshFinish(1, (String) values);
                        mContentLayout.showErrDataView(true);
                    } else {
                        mRefreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }

    /**
     * Only rows whose selected count is above zero become objects with propNum and
     * rebateGearPropId, so the array can be empty.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == mSubmitTv.getId()) {

            JSONArray jsonArray = new JSONArray();

            try {
                ArrayList<ApplyWelfareItemInfo> welfareItemInfoList = itemAdapter.getItems();

                for (ApplyWelfareItemInfo welfareInfo : welfareItemInfoList) {

                    if (welfareInfo.getSelectNum() > 0) {
                        JSONObject object = new JSONObject();
                        object.put("propNum", welfareInfo.getSelectNum());
                        object.put("rebateGearPropId", welfareInfo.getRebateGearPropId());

                        jsonArray.put(object);
                    }
                }
            } catch (JSONException e) {
            }


            // Any pending submission is cancelled before the new one starts; the controller is
            // created once and reused.
            if (mSubmitController != null) {
                mSubmitController.cancelRequest();
            } else {
                mSubmitController = new PropSelectSubmitController(getContext());
            }

            // The callback enables the button again for every result state.
            mSubmitTv.setEnabled(false);

            showLoadingView();
            // 请求数据
            mSubmitController.submitPropSelection(mDangWeiId, jsonArray, SessionCache.getInstance().getUserName(), mRoleId, new ActionCallBack() {
                @Override
                public void onActionResult(int state, Object values) {

                    // Success, or failure code "1" or "2", broadcasts the refresh action and goes
                    // back; code "1" adds continue_return=100, and any other failure code only
                    // shows its message.
                    if (state == 1) {

                        ToastUtils.show("(MixSDK)提交成功");

                        Intent receiverIntent = new Intent();

                        receiverIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                        getContext().getApplicationContext().sendBroadcast(receiverIntent);

                        ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();
                    } else if (state == 2) {

                        FailPublicBean failPublicBean = (FailPublicBean) values;
                        if (failPublicBean != null && "1".equals(failPublicBean.getCode())) {

                            ToastUtils.show(failPublicBean.getMsg());

                            Intent receiverIntent = new Intent();
                            receiverIntent.putExtra("continue_return", "100");
                            receiverIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(receiverIntent);

                            ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();

                        }else if (failPublicBean != null && "2".equals(failPublicBean.getCode())) {
                            ToastUtils.show(failPublicBean.getMsg());
                            Intent receiverIntent = new Intent();
                            receiverIntent.setAction(WelfareDetailFragment.RefreshBroadcastReceiver.class.getName());
                            getContext().getApplicationContext().sendBroadcast(receiverIntent);

                            ((Float$TransPluginActivity)getActivity()).goChildFragmentBack();

                        }else if (failPublicBean != null) {
                            ToastUtils.show(failPublicBean.getMsg());
                        }
                    }

                    hideEmptyLayout();
                    mSubmitTv.setEnabled(true);
                }
            });
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_welfare_land");

        } else{
            rootView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_apply_welfare");
        }

        // Built before findViews; initData later replaces it with one over the non-null items list
        // and attaches that adapter to the list view.
        itemAdapter = new ApplyWelfareAdapter(getContext(), items);

        findViews();

        initViews();

        return rootView;
    }

    /**
     * Cancels any list or submit request still held by the two controllers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        // 销毁任务
        if (mListControl != null) {
            mListControl.cancelTask();
        }

        // 关闭正在请求的任务
        if (mSubmitController != null) {
            mSubmitController.cancelRequest();
        }
    }

    /**
     * 点击事件 item
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Does nothing once hasMore is false, which happens after the first non-empty result.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        if (hasMore) {
            loadData();
        }
    }

    /**
     * Resets paging and loads the list again.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        pageNum = 1;
        hasMore = true;

        loadData();
    }

    /**
     * Each call cancels the previous list task and creates a new controller for this request. Once
     * this has run, mListControl is non-null, which stops onActivityCreated from starting another
     * automatic refresh.
     */
    private void loadData() {

        if (mListControl != null) {
            mListControl.cancelTask();
        }

        mListControl = new PropSelectListControl(getContext());
        // 请求数据
        mListControl.fetchPropSelectList(mActionCallBack, mDangWeiId);


    }

    /**
     * Called from onResume and matched by the unregister in onStop; the same receiver instance is
     * reused. The not-exported flag keeps broadcasts from other apps away from it.
     */
    private void loadMoneyChangeReceiver() {
        if (mReceiver == null) {
            mReceiver = new MoneyChangeBroadcastReceiver();
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(MoneyChangeBroadcastReceiver.class.getName());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().registerReceiver(mReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            getContext().registerReceiver(mReceiver, filter);
        }
    }

    /**
     * Reads the total as a string under select_money_for_all_num; a missing or non-numeric value
     * is ignored and the views stay as they were.
     */
    public class MoneyChangeBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (MoneyChangeBroadcastReceiver.class.getName().equals(action)) {

                String selectMoney = intent.getStringExtra("select_money_for_all_num");
                if (selectMoney == null) {
                    return;
                }

                double selectMoneyValue;
                try {
                    selectMoneyValue = Double.parseDouble(selectMoney);
                } catch (NumberFormatException e) {
                    return;
                }

                // The label shows the string as it arrived, not the parsed number.
                mTotalMoneyTv.setText("合计:" + selectMoney);


                // With mMaxMoney 100, a total of 50 enables submit, 120.5 shows 超出额度 and disables
                // it, and 0 leaves it disabled. Until a list load succeeds mMaxMoney is 0, so any
                // positive total counts as over the limit.
                if (selectMoneyValue > 0 && selectMoneyValue <= mMaxMoney) {
                    mSubmitTv.setText("提交");
                    mSubmitTv.setEnabled(true);
                    mSubmitTv.setTextColor(0xFFFFFFFF);
                    mSubmitTv.setBackground(ReflectResource.getInstance(getContext()).
                            getDrawable("mixsdk_background_blue_radius_50dp"));
                }else if (selectMoneyValue > mMaxMoney) {

                    mSubmitTv.setText("超出额度");
                    mSubmitTv.setEnabled(false);
                    mSubmitTv.setTextColor(0xFF999999);
                    mSubmitTv.setBackground(ReflectResource.getInstance(getContext()).
                            getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));

                }else {
                    mSubmitTv.setText("提交");
                    mSubmitTv.setEnabled(false);
                    mSubmitTv.setTextColor(0xFF999999);
                    mSubmitTv.setBackground(ReflectResource.getInstance(getContext()).
                            getDrawable("mixsdk_bg_color_eeeeee_radius_18dp"));
                }

            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        loadMoneyChangeReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mReceiver != null) {
            getContext().unregisterReceiver(mReceiver);
        }
    }

    private MoneyChangeBroadcastReceiver mReceiver;

    /**
     * Upper limit on the total. Each successful list response sets it, and both the hint and the
     * receiver's check use it.
     */
    private double mMaxMoney;

    /**
     * Stores the values under the keys initData reads and pushes a new instance as a child
     * fragment.
     */
    public static void start(Float$TransPluginActivity activity, int DangWeiID, String RoleId) {
        Fragment fragment = new ApplyWelfareFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("KEY_DangWeiID", DangWeiID);
        bundle.putString("KEY_JueSeID", RoleId);
        fragment.setArguments(bundle);
        activity.goChildFragmentForword(fragment);
    }
}
