/*
 * A dialog listing vouchers that can't be used, loaded page by page through VoucherListController
 * with pull-to-refresh and load-more. init builds an adapter, finds the views and resets the
 * paging state, which can start an automatic refresh, and then creates the one ActionCallBack that
 * every request reports into. onRefresh and onLoadMore each cancel any request in flight and start
 * a new one for the current pageNo and pageSize. The callback appends each page, advances pageNo,
 * and turns off load-more with a "no more" footer once the server's total is reached. Cancelling
 * the dialog cancels the pending request.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.raldanor.resloader.ReflectResource;
import com.norlatro.layout.adapter.UnusedVoucherAdapter;
import com.norlatro.layout.base.BaseDialog;
import com.norlatro.layout.bean.PayVoucher;
import com.norlatro.layout.bean.ScreenType;
import com.norlatro.layout.bean.response.PayVoucherListResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.control.VoucherListController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.layout.util.MathUtils;
import com.norlatro.layout.widget.refresh.OnRefreshListener;
import com.norlatro.layout.widget.refresh.PullToRefreshLayout;
import com.norlatro.layout.widget.refresh.PullableListView;
import com.norlatro.layout.widget.refresh.PullableRelativeLayout;

import java.util.ArrayList;

public class UnusedVoucherDialog
    extends BaseDialog
    implements View.OnClickListener, AdapterView.OnItemClickListener, OnRefreshListener
    , DialogInterface.OnCancelListener {

    private PullableListView listView;
    private UnusedVoucherAdapter adapter;
    private ArrayList<PayVoucher> vouchers;

    private PullableRelativeLayout listBodyLayout;           //请求数据的视图容器
    private PullToRefreshLayout refreshLayout;              //下拉刷新、上拉加载更多视图
    private VoucherListController voucherRequester;

    private ActionCallBack callback;

    private int pageNo = 1;
    /**
     * resetState overwrites this with 30 during init, so requests ask for 30 rows per page.
     */
    private int pageSize = 20;
    /**
     * Becomes false once the loaded count reaches the server's total; onLoadMore does nothing
     * while it is false.
     */
    private boolean hasMore = true;

    private View footerView;

    public  UnusedVoucherDialog(Context context) {
        super(context);
    }
    /**
     * Returns to page 1 with a new empty adapter and list. It triggers autoRefresh only when no
     * request controller exists yet and the refresh layout has been found.
     */
    private void resetState() {
        pageNo = 1;
        pageSize = 30;
        hasMore = true;
        adapter = new UnusedVoucherAdapter(new ArrayList<PayVoucher>(), context);
        vouchers = new ArrayList<PayVoucher>();
        listView.setAdapter(adapter);
        if (voucherRequester == null && refreshLayout != null){refreshLayout.autoRefresh();}
    }

    private void initListeners() {
        this.setBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissUserInfoDialog();
            }
        });
        // Routes dialog cancellation to onCancel, which stops any pending request.
        setOnCancelListener(this);	//设置Dialog取消回调监听
        //设置刷新
        refreshLayout.setOnRefreshListener(this);
        callback = new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                // State 2 is treated as a refresh in progress. In that case the old rows and
                // footer are dropped when the first page's response arrives, on success as well as
                // on failure.
                if (refreshLayout.getState() == 2) {
                    vouchers.clear();
                    adapter.notifyDataSetChanged();
                    listView.removeFooterView(footerView);
                }
                // Result 1 means success, with obj a PayVoucherListResponse; any other result
                // carries an error message String in obj.
                if (result == 1) {
                    // pageNo advances on every success, even for an empty page, so the next
                    // load-more asks for the following page.
                    pageNo ++;
                    PayVoucherListResponse res = (PayVoucherListResponse) obj;
                    ArrayList<PayVoucher> data = res.getList();
                    if (data != null && data.size() > 0) {
                        // Checked before appending. With a total of 45 and pages of 30, the first
                        // page leaves 30 below 45, so more can load; the second adds 15, reaching
                        // 45 and stopping load-more.
                        if ((vouchers.size() + data.size()) >= res.getTotal()) {
                            hasMore = false;
                            listView.setCanLoadMore(false);
                            // The footer is added only when the total is at least 1, so an empty
                            // result shows the no-data view without it.
                            if (res.getTotal() >= 1) {
                                listView.addFooterView(footerView);
                            }
                        }
                        vouchers.addAll(data);
                        adapter.setVouchers(vouchers);
                    } else if (vouchers.size() >= res.getTotal()) {
                        hasMore = false;
                        listView.setCanLoadMore(false);
                        if (res.getTotal() >= 1) {
                            listView.addFooterView(footerView);
                        }
                    }
                    // Finishes whichever gesture is running, with code 0 for success and 1 for
                    // failure.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(0);
                    } else {
                        refreshLayout.loadmoreFinish(0);
                    }
                    if (vouchers == null
                            || vouchers.size() == 0) {
                        listBodyLayout.showNoDataView();
                    } else {
                        listBodyLayout.showDataView();
                    }
                } else {
                    // A failed refresh shows the error view with the message, while a failed
                    // load-more keeps the rows already shown.
                    if (refreshLayout.getState() == 2) {
                        refreshLayout.refreshFinish(1, (String) obj);
                        listBodyLayout.showErrDataView();
                    } else {
                        refreshLayout.loadmoreFinish(1);
                    }
                }
            }
        };
    }
    /**
     * 初始化UI界面.
     * <p>
     * 初始化UI界面.
     */
    private void initViews() {
        listBodyLayout = (PullableRelativeLayout)ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_unuse_list_body");
        listView = (PullableListView) ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_unuse_lv_listview");
        listView.setCanLoadMore(true);
        refreshLayout = (PullToRefreshLayout)ReflectResource.getInstance(this.context).getWidgetView(this.rootView, "mixsdk_pay_unuse_refresh_view_body");
        listView.setOnItemClickListener(this);
        listBodyLayout.setNoDataViewData("mixsdk_bg_voucher_nodata","你当前没有无效代金券哦");
        listBodyLayout.setErrorViewData("mixsdk_bg_voucher_nodata", "获取不可用代金券失败");

        footerView = ReflectResource.getInstance(getContext()).getLayoutView("mixsdk_view_bottom_nomore");
        setTitleText("无效券");
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (voucherRequester != null) {
            voucherRequester.cancelRequest();
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pull) {
        if (hasMore) {
            if(voucherRequester != null){
                voucherRequester.cancelRequest();
            }
            voucherRequester = new VoucherListController(getContext());
            // The server id comes from the cached role info in SessionCache.
            voucherRequester.loadPayVouchers( callback, SessionCache.getRoleInfo().getServerId(), pageNo, pageSize);
        }
    }

    @Override
    public void onRefresh(PullToRefreshLayout pull) {
        // Resets paging, re-enables load-more and switches back from any no-data or error view.
        // The rows themselves are cleared only when the response comes in.
        pageNo = 1;
        hasMore = true;
        listView.setCanLoadMore(true);
        listBodyLayout.showDataView();
        if (voucherRequester != null) {
            voucherRequester.cancelRequest();
        }
        voucherRequester = new VoucherListController(getContext());
        voucherRequester.loadPayVouchers(callback, SessionCache.getRoleInfo().getServerId(), pageNo, pageSize);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void show() {
        super.show();
        Window dialogWindow = this.getWindow();
        // Sizing is the same as in SelectVoucherDialog, but is skipped when the dialog has no
        // window.
        if(dialogWindow!=null){
            dialogWindow.setGravity(Gravity.BOTTOM | Gravity.START);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (ApiConstants.screenOrientation == ScreenType.SCREEN_PORT) {
                int screenW = DensityUtil.getScreenWidth(this.context);
                int screenH = DensityUtil.getScreenHeight(this.context);
                //判断当前屏幕方向（长宽）
                if (screenW > screenH) {
                    //横宽>纵高，横屏
                    //宽高均为屏幕对应边长的5/6
                    double half_w = MathUtils.multiply(screenH, 5);
                    double half_h = MathUtils.multiply(screenW, 5);
                    lp.width = (int) MathUtils.divide(half_w, 6);
                    lp.height = (int) MathUtils.divide(half_h, 6);
                } else {
                    //横宽<纵高，竖屏
                    //宽高均为屏幕对应边长的5/6
                    double half_w = MathUtils.multiply(screenW, 5);
                    double half_h = MathUtils.multiply(screenH, 5);
                    lp.width = (int) MathUtils.divide(half_w, 6);
                    lp.height = (int) MathUtils.divide(half_h, 6);
                }
            } else {
                //横屏配置坐落于底部，宽度调整请直接修改除数，高度占满屏幕不需更改。
                int screenW = DensityUtil.getScreenWidth(this.context);
                int screenH = DensityUtil.getScreenHeight(this.context);
                // The width is 3/4 of the longer screen side; for example, 1920 gives 1440.
                int width = 0;
                if (screenW > screenH) {
                    //最终显示区域宽为总宽的3/4
                    width = screenW;
                } else {
                    width = screenH;
                }
                double divide = MathUtils.multiply(width, 3);
                lp.width = (int) MathUtils.divide(divide, 4);
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
            }
            dialogWindow.setAttributes(lp);
            dialogWindow.setWindowAnimations(Resources.getSystem().getIdentifier("Animation.SubMenuPanel", "style", "android"));
        }
    }

    @Override
    public void init() {
        // resetState replaces this adapter with a new empty one once initViews has found the list.
        adapter = new UnusedVoucherAdapter(new ArrayList<PayVoucher>(), context);
        initViews();
        resetState();
        initListeners();
    }

    @Override
    public View createContentView() {
        if (ApiConstants.screenOrientation == ScreenType.SCREEN_LAND) {
            return ReflectResource.getInstance(this.getContext()).getLayoutView("mixsdk_dialog_pay_select_voucher_unuse_land");
        } else {
            return ReflectResource.getInstance(this.getContext()).getLayoutView("mixsdk_dialog_pay_select_voucher_unuse");
        }
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }
}
