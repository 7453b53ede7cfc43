/*
 * Shows a paged, pull-to-refresh list of welfare items for the logged-in user, with a "back to
 * top" button and an optional customer-service button. initView runs findViews, initData and
 * bindListeners in that order, because each step uses views or objects the previous one set.
 * Pull-down refresh and load-more both call requestData, which asks a fresh WelfareCenterLoader
 * for page pageIndex of pageSize items; its callback updates the shared items list, the
 * end-of-list footer, the empty or error views and an indicator on the host activity. The first
 * refresh starts from onPageShow, or later from initData through pendingRefresh if the views were
 * not ready yet; a broadcast whose action is WCenterBroadcastReceiver's class name also starts
 * one.
 */
package com.norlatro.layout.fragment.welfare;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.activity.Float$TransPluginActivity;
import com.norlatro.layout.adapter.WelfareCenterAdapter;
import com.norlatro.layout.base.BaseFirstFragment;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.welfare.WelfareCenterBean;
import com.norlatro.layout.bean.welfare.WelfareCenterItemBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.welfare.WelfareCenterLoader;
import com.norlatro.layout.database.PrefsStore;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.fragment.CommonWebFragment;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.AccountControlManager;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

/**
 * 福利中心列表
 */
public class WelfareCenterFragment extends BaseFirstFragment implements
        OnRefreshListener {

    private PullableRelativeLayout stateLayout;
    private PullableListView listView;
    private WelfareCenterAdapter adapter;
    private PullToRefreshLayout refreshLayout;
    private WelfareCenterLoader loader;

    /**
     * Shared with the adapter: the response callback clears and appends to this same instance,
     * then notifies the adapter, so it must not be replaced after initData.
     */
    private ArrayList<WelfareCenterItemBean> items;
    private View footerView;          //ListView的底部视图
    /**
     * One-based page to request next; incremented on every successful response, even an empty one,
     * and reset to 1 by onRefresh and initData.
     */
    private int pageIndex = 1;        //当前页索引
    private int pageSize = 20;        //每页大小
    private boolean hasMore = true;   //是否有更多
    /**
     * Set by onPageShow when the views are not ready yet, and consumed once by initData.
     */
    private boolean pendingRefresh = false;  //是否有待处理的刷新请求
    /**
     * Holds the show timestamp set in onPageShow until reportStayDuration overwrites it with the
     * elapsed milliseconds.
     */
    private long lastResumeTime = 0l;         //页面显示的时间
    private WCenterBroadcastReceiver receiver;
    ImageView scrollToTopButton;

    /**
     * 请求服务器数据处理逻辑
     */
    private void requestData() {
        // When logged out, no request is made and nothing here finishes the refresh or load-more
        // indicator.
        if (!MixSDK.isLogin()) {
            return;
        }
        // Cancels any request still in flight so an older page cannot land on top of the newer
        // one.
        if (loader != null) {
            loader.cancelRequest();
        }
        loader = new WelfareCenterLoader(getContext());
        String userName = SessionCache.getUserInfo().getUserName();
        loader.loadWelfareCenter(new ActionCallBack() {
            @Override
            public void onActionResult(int code, Object data) {

                //状态2：正在刷新
                if (refreshLayout.getState() == 2) {
                    items.clear();
                    listView.removeFooterView(footerView);
                }

                if(code == 1){
                    pageIndex++;
                    WelfareCenterBean bean = (WelfareCenterBean) data;
                    ArrayList<WelfareCenterItemBean> arrays = bean.getList();

                    if (arrays != null
                            && arrays.size() > 0) {
                        // Example: 20 items held, 15 arrive and getCount() is 35, so 35 >= 35
                        // marks the end, turns off load-more and shows the footer.
                        if (items.size()
                                + arrays.size() >= bean
                                .getCount()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            listView.addFooterView(footerView);
                        }

                        items.addAll(arrays);
                        adapter.notifyDataSetChanged();

                    } else {
                        // An empty page ends paging once the held items reach the total; load-more
                        // is switched off only when that total is at least 1.
                        if (items.size() >= bean
                                .getCount()){
                            hasMore = false;

                            if(bean.getCount() >= 1) {
                                listView.setCanLoadMore(false);
                            }
                        }
                    }

                    // Finishes whichever gesture started the request, with 0 as the success code.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout
                                .refreshFinish(0);
                    } else {
                        refreshLayout
                                .loadmoreFinish(0);
                    }
                    if (items == null
                            || items.size() == 0) {
                        stateLayout.showNoDataView(true);
                    } else {
                        stateLayout.showDataView();
                    }

                    // Only the first item's apply flag decides the indicator keyed "9" on the host
                    // activity; an empty list leaves the indicator as it was.
                    if(items.size() > 0){
                        if(items.get(0).getApplyFlag() == 1 && getActivity() != null){
                            ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("9", View.VISIBLE);
                        } else {
                            if(getActivity() != null) {
                                ((Float$TransPluginActivity) getActivity()).setRedIvIsVisibility("9", View.GONE);
                            }
                        }
                    }


                }else {   //请求失败
                    // On failure, data is cast to String and used as the message; only a failed
                    // refresh switches to the error view, and a failed load-more keeps the current
                    // rows.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) data);
                        stateLayout.showErrDataView(true);
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }

        }, userName, pageSize, pageIndex);
    }

    /**
     * Resets paging and binds a new list to a new adapter, then registers the refresh receiver on
     * the application context, unregistering any earlier one first so a repeated call leaves only
     * one registered.
     */
    private void initData() {
        pageIndex = 1;
        hasMore = true;
        setTitleText("福利中心");
        items = new ArrayList<WelfareCenterItemBean>();
        adapter = new WelfareCenterAdapter(items, getContext());
        listView.setAdapter(adapter);
        if(receiver != null){
            getContext().getApplicationContext().unregisterReceiver(receiver);
            receiver = null;
        }
        receiver = new WCenterBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        // The action string is the receiver's fully qualified class name, so a sender must
        // broadcast exactly that name.
        filter.addAction(WCenterBroadcastReceiver.class.getName());
        // From Android O onward the overload with the exported flag is used; older versions take
        // the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getContext().getApplicationContext().registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            getContext().getApplicationContext().registerReceiver(receiver, filter);
        }

        // Runs the refresh that onPageShow deferred, but only if no loader exists, meaning no
        // request has been made yet.
        if (loader == null && refreshLayout != null && pendingRefresh) {
            pendingRefresh = false;
            refreshLayout.autoRefresh();
        }
    }

    private void bindListeners() {
        // The customer-service button is added only when this stored address is non-blank; it
        // opens the address in a web page with a close button.
        final String serviceUrl = PrefsStore.getInstance(getContext()).getString("KEY_FuLiKeFuDiZhi");
        //回到顶部按钮响应
        scrollToTopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listView.smoothScrollToPosition(0);
            }
        });
        if(serviceUrl != null && serviceUrl.trim().length() > 0) {
            setRightButton("客服", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CommonWebFragment commonWebFragment = new CommonWebFragment();
                    Bundle b1 = new Bundle();
                    b1.putString("title", "在线客服");
                    b1.putString("url", serviceUrl);
                    b1.putBoolean("is_show_close_btn", true);
                    commonWebFragment.setArguments(b1);
                    ((Float$TransPluginActivity)getActivity()).goChildFragmentForword(commonWebFragment);
                }
            });
        }
        //福利详情响应
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks at or beyond the adapter's count, such as on the footer row, are ignored.
                if (adapter != null && position < adapter.getCount()) {
                    WelfareCenterItemBean item = (WelfareCenterItemBean) adapter.getItem(position);
                    WelfareDetailFragment.openDetail(((Float$TransPluginActivity)getActivity()), item.getActiveId());
                }
            }
        });
        refreshLayout.setOnRefreshListener(this);
        // Scrolling down reveals the back-to-top button and reaching the first item hides it
        // again; scrolling up changes nothing.
        listView.addScrollChangeListener(new PullableListView. SimpleScrollListener() {

            @Override
            public void scrollToFirstItem() {
                scrollToTopButton.setVisibility(View.GONE);
            }

            @Override
            public void scrollUp() {

            }

            @Override
            public void scrollDown() {
                scrollToTopButton.setVisibility(View.VISIBLE);

            }
        });
    }

    /**
     * Looks up the views inside titleView by resource name; the list starts with load-more enabled
     * and the back-to-top button hidden.
     */
    private void findViews() {
        this.refreshLayout = (PullToRefreshLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_refresh_view_body");
        this.stateLayout = (PullableRelativeLayout) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_rlay_list_body");
        this.listView = (PullableListView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_welfare_center_list");
        this.listView.setCanLoadMore(true);
        this.stateLayout.setNoDataViewData("mixsdk_bg_welfare_center_nodata","当前没有福利哦");
        this.stateLayout.setErrorViewData("mixsdk_bg_errdata","获取福利失败！");
        this.footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        this.scrollToTopButton = (ImageView) ReflectResource.getInstance(getContext()).getWidgetView(titleView, "mixsdk_ic_scroll_to_top");
        this.scrollToTopButton.setVisibility(View.GONE);
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cancels the pending request so its callback does not update views after the fragment has
        // left its activity.
        if (loader != null) {
            loader.cancelRequest();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // Once the last page has arrived, a load-more gesture sends no request.
        if (hasMore) {
            requestData();
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Only the paging state is reset here; the old rows are cleared when the response arrives,
        // because the refresh state is still active then.
        pageIndex = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        requestData();
    }

    @Override
    public View createView() {
        // The landscape layout is used only when the global screen orientation is landscape.
        if(ApiConstants.screenOrientation == ScreenType.SCREEN_LAND){
            return  ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_center_land");
        }
        return  ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_fragment_welfare_center");
    }

    @Override
    public void initView() {
        findViews();
        initData();
        bindListeners();
    }

    /**
     * 上报停留时长
     */
    @Override
    public void reportStayDuration(){
        // Example: shown at 1,000,000 ms and reported at 1,065,000 ms gives 65,000 ms, sent as
        // "65" seconds; the upper bound filters out the huge value produced when onPageShow never
        // set a start time.
        lastResumeTime = System.currentTimeMillis() - lastResumeTime;
        if(lastResumeTime < 500000000L && lastResumeTime > activityCreated){
            if(getContext() != null) {
            AccountControlManager.getInstance().reportPageStay(getContext(), "3", String.valueOf(lastResumeTime / 1000));
            }
        }
    }

    @Override
    public void onPageShow() {
        lastResumeTime = System.currentTimeMillis();

        // The first time the page is shown with its views ready, autoRefresh starts onRefresh and
        // the first request; after that the loader exists, so later shows do not reload.
        if (loader == null && refreshLayout != null && viewReady) {
            refreshLayout.autoRefresh();
            return;
        }
        // If the views are not ready, the refresh is remembered for initData to run.
        if(!viewReady || refreshLayout == null){
            pendingRefresh = true;
        }
    }

    public class WCenterBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            // Ignores any intent whose action differs from the one registered in initData; a
            // matching one reloads from page 1 through autoRefresh.
            if(WCenterBroadcastReceiver.class.getName().equals(action)){
                if(refreshLayout != null){
                    refreshLayout.autoRefresh();
                }
            }
        }
    }

}
