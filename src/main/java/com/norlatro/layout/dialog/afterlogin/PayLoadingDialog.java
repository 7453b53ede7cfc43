/*
 * Runs the payment start-up sequence behind a small loading dialog. The sequence is a real-name
 * check, an optional login and phone-binding detour, an optional aggregate order, then a pre-order
 * that opens the pay center. setupDialog binds the loading views, builds the two order callbacks
 * and, after a 100 ms timer, calls verifyRealName on the main thread. verifyRealName either goes
 * straight to showLoadingAndPay or first loads user info and branches on its verification status.
 * Results reach the caller through payCallback: 1 when the pre-order returns a non-empty pay list,
 * and 3 on cancel or failure.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.PreOrderInfo;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.control.UserInfoController;
import com.norlatro.layout.control.deep.DeepOrderControl;
import com.norlatro.layout.control.pay.PreOrderController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.CallBackManager;
import com.norlatro.layout.manager.ControlManager;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.manager.IntentLauncher;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DensityUtil;
import com.norlatro.messagecollect.CollectManager;

import java.util.Timer;
import java.util.TimerTask;

public class PayLoadingDialog extends BaseNothingDialog implements DialogInterface.OnCancelListener{
    /**
     * Both sizes are passed through DensityUtil.dip2px in show().
     */
    private final int dialogWidth = 260;
    private final int dialogHeight = 80;
    private View loadingView;

    private TextView messageView; //显示弹窗文字


    /**
     * The dialog's own order object. The deep-order step writes the order id and user name into it
     * before the pre-order request reads it.
     */
    private PayOrderInfo payOrderInfo;
    /**
     * Must be non-null, since every exit path calls it without a check.
     */
    private ActionCallBack payCallback;
    private DeepOrderControl deepController;
    private PreOrderController payController;
    private ActionCallBack deepCallback;  //聚合下单回调
    private ActionCallBack preOrderCallback;     //预下单回调


    /**
     * Set only while a real-name user-info request may be pending, so onCancel can stop it;
     * onCancel clears it after cancelling.
     */
    private UserInfoController userInfoController;

    public PayLoadingDialog(Context context,PayOrderInfo orderInfo, ActionCallBack callBack) {
        super(context);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setOnCancelListener(this);
        this.context = context;
        // A new PayOrderInfo built from the argument, so the later setOrder and setUserName calls
        // change this instance, not the caller's object.
        this.payOrderInfo = new PayOrderInfo(orderInfo);
        this.payCallback = callBack;
    }



    private void startLoginCheck(){
        // Hides the loading content while the hint dialog is up; showLoadingAndPay makes it
        // visible again.
        loadingView.setVisibility(View.INVISIBLE);
        DialogManager.getInstance().showHintDialog(context, true, 8, null, new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                // On success, a signed-in user with no bound phone goes to phone binding first;
                // anyone else goes straight to ordering. Any other result closes the order dialog
                // and calls onPayCancel on the global pay callback if one is set; payCallback is
                // not called on this path.
                if(resultCode == 1){
                    if(SessionCache.getUserInfo() != null && TextUtils.isEmpty(SessionCache.getUserInfo().getBindingPhone())){
                        showBindPhoneDialog();
                    }else{
                        showLoadingAndPay();
                    }
                }else{
                    //取消登录
                    DialogManager.getInstance().dismissPayOrderDialog();
                    if(CallBackManager.getInstance().getPayCallBack() != null){
                        CallBackManager.getInstance().getPayCallBack().onPayCancel();
                    }
                }
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // With setCancelable(false), back presses and outside touches do not cancel, so this runs
        // when cancel() is called. Any of the three controllers may still be null, so each is
        // checked before its request is stopped. Then the dialog closes, the floating view returns
        // and 3 is reported.
        if(payController != null){
            payController.cancelRequest();
        }
        if(deepController != null){
            deepController.cancelTask();
        }

        if(userInfoController != null){
            userInfoController.cancelRequest();
            userInfoController = null;
        }


        DialogManager.getInstance().dismissPayOrderDialog();
        FloatViewManager.getInstance().showFloatIfNeeded(context);
        ToastUtils.show("(MixSDK)退出支付");
        payCallback.onActionResult(3, null);
    }




    @Override
    public void show() {
        super.show();
        Window window = getWindow();
        if(window != null){
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width = DensityUtil.dip2px(context, dialogWidth);
            layoutParams.height = DensityUtil.dip2px(context, dialogHeight);
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
    }

    //支付流程
    //先调用聚合下单
    private void startDeepOrder(){
        // Creates a fresh controller for each attempt; onCancel cancels the task of the latest
        // one.
        deepController = new DeepOrderControl(context);
        deepController.createOrder(payOrderInfo, deepCallback);
    }




    //验证实名制，通过则继续下单支付
    private void verifyRealName(){
        // Ordering starts without a lookup when certification is not required, or when it is
        // required but payment is not restricted. Only the restricted case loads user info first.
        if(SessionCache.isCertificationRequired()){
            //验证实名制
            if(SessionCache.isPayRestricted()){
                //需要查询实名状态
                userInfoController = new UserInfoController(context);
                userInfoController.loadUserInfo(null,new ActionCallBack() {
                    @Override
                    public void onActionResult(int resultCode, Object data) {
                        if(resultCode == 1){
                            UserInfo userInfo = (UserInfo) data;
                            // The status is compared as a string. "1" continues, "0" and "3" send
                            // the user back through login, and anything else, null included, ends
                            // the payment with 3.
                            String idStatus = userInfo.getIsIdVerified();
                            if("1".equals(idStatus)){
                                //验证通过
                                if(!SystemTimerReceiver.isRegistered()){
                                    //若未设置定时验证器
                                    if(SessionCache.isCertificationRequired()){
                                        // Starts the periodic refresh only when no timer is
                                        // registered yet and certification is still required, so
                                        // it is not started twice.
                                        SystemTimerReceiver.refreshUserInfo(MixSDK.getContext());
                                    }
                                }
                                //实名制通过
                                showLoadingAndPay();
                            }else if("0".equals(idStatus) || "3".equals(idStatus)){
                                //未实名制--显示引导弹窗---点击确定重新走登录验证
                                if(SystemTimerReceiver.isRegistered()) {
                                    // Both refusal branches stop the periodic timer before showing
                                    // their prompt.
                                    SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
                                }
                                // A one-element array lets the click listener reach the dialog
                                // that this same statement is still building.
                                final ConfirmDialog[] confirmDialog = {null};
                                confirmDialog[0] = new ConfirmDialog(context, "提示", "您需要完成实名认证才可以继续支付", "", "知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog[0].dismiss();
                                        // After the prompt closes, the user goes through the login
                                        // check again, which restarts ordering on success.
                                        startLoginCheck();
                                    }
                                });
                                confirmDialog[0].show();
                            }else{
                                //实名制不通过--显示引导弹窗---点击确定取消支付
                                if(SystemTimerReceiver.isRegistered()) {
                                    SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
                                }
                                final ConfirmDialog[] confirmDialog = {null};
                                confirmDialog[0] = new ConfirmDialog(context, "提示", "您当前实名认证尚未通过，无法发起支付", "", "知道了", null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        confirmDialog[0].dismiss();
                                        // Reports 3 to the caller once the prompt is closed.
                                        payCallback.onActionResult(3,null);
                                    }
                                });
                                confirmDialog[0].show();
                            }

                        }else{
                            //查询失败，重新走一次登录验证流程
                            startLoginCheck();
                        }
                    }
                });

            }else{
                showLoadingAndPay();
            }
        }else{
            //游戏不需要实名制
            showLoadingAndPay();
        }
    }

    private void initCallbacks(){
        deepCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {

                // Closed first, so the progress dialog goes away on both success and failure.
                DialogManager.getInstance().dismissProgressDialog();

                if (resultCode == 1) {
                    //request成功，开始获取预下单
                    DeepCreateResponse createResponse = (DeepCreateResponse) data;
                    // Stores the aggregate order id and, when a user is signed in, the user name;
                    // the pre-order request then reads both from payOrderInfo.
                    payOrderInfo.setOrder(createResponse.getOrderid());
                    if (SessionCache.getUserInfo()!=null){
                        payOrderInfo.setUserName(SessionCache.getUserInfo().getUserName());
                    }
                    startPreOrder();
                } else {
                    // Failure data is read as a String message; a null or empty one falls back to
                    // a fixed toast.
                    String errorString = (String) data;
                    if (TextUtils.isEmpty(errorString)) {
                        ToastUtils.show("(MixSDK)聚合下单失败，请稍候重试");
                    } else {
                        ToastUtils.show(errorString);
                    }

                    payCallback.onActionResult(3, null);
                }
            }
        };

        preOrderCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int resultCode, Object data) {
                if (resultCode == 1) {

                    PreOrderInfo preOrderInfo = (PreOrderInfo) data;
                    // A success code can still carry a null result or an empty pay list. Either
                    // ends the payment with 3 before anything else is reported.
                    if (preOrderInfo == null) {
                        ToastUtils.show("(MixSDK)预下单失败-1");

                        payCallback.onActionResult(3, null);
                        return;
                    }

                    if (preOrderInfo.getPayList() == null || preOrderInfo.getPayList().size() == 0) {
                        ToastUtils.show("(MixSDK)支付列表为空，请稍候重试");
                        payCallback.onActionResult(3, null);
                        return;
                    }

                    // The caller hears 1 first, then the submit is recorded with the amount cast
                    // to int, then the pay center opens. The context must be an Activity for the
                    // cast in that call.
                    payCallback.onActionResult(1, null);

                    CollectManager.getInstance().onOrderSubmit((int)payOrderInfo.getAmount());
                    //预下单成功，打开支付界面

                    IntentLauncher.startPayCenter((Activity) context, preOrderInfo);
                } else {

                    //预下单失败
                    DialogManager.getInstance().dismissPayOrderDialog();
                    // On failure the order dialog closes and the floating view returns before the
                    // message is shown and 3 is reported.
                    FloatViewManager.getInstance().showFloatIfNeeded(context);
                    String message = (String) data;
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.show("(MixSDK)预下单失败-2");
                    } else {
                        ToastUtils.show(message);
                    }

                    payCallback.onActionResult(3, null);
                }
            }
        };
    }

    private void initLoadingView(){
        // Looks up both views in rootView. setMessage needs messageView bound here, so it works
        // only after setupDialog.
        loadingView = ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_laoding_content");
        messageView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_loading_tv_msg");
        messageView.setText("订单加载中...");
    }

    private void startPreOrder(){
        // Like startDeepOrder, keeps the latest controller so onCancel can cancel its request.
        payController = new PreOrderController(context);
        payController.requestPreOrder(payOrderInfo, preOrderCallback);
    }


    private void showBindPhoneDialog(){
        // Ordering continues whenever the user dialog is dismissed, whether or not a phone was
        // bound.
        DialogManager.getInstance().showUserDialog(context,
                SessionCache.getUserInfo(), true).setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                DialogManager.getInstance().dismissUserDialog();
                showLoadingAndPay();
            }
        });
    }

    private void showLoadingAndPay(){
        loadingView.setVisibility(View.VISIBLE);
        // isDeepMode picks the two-step path, aggregate order then pre-order; otherwise the
        // pre-order starts with the order as given.
        if(RuntimeFlags.isDeepMode){
            startDeepOrder();
        }else{
            startPreOrder();
        }
    }

    /**
     * Replaces the default text set in initLoadingView.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
    }

    public void setMessage(int resId) {
        messageView.setText(resId);
    }



    @Override
    public View createContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_loading");
    }



    @Override
    public void setupDialog() {
        // Views and callbacks must exist before the timer fires, because verifyRealName and the
        // order steps use loadingView and both callbacks.
        initLoadingView();
        initCallbacks();
        ControlManager.getInstance().startRealNameControl(context);
        // Bound to the main looper because Timer runs its task on a background thread, while
        // verifyRealName changes views and shows dialogs.
        Handler handler = new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                verifyRealName();
            }
        };

        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        };
        Timer timer = new Timer();
        // One-shot: the task runs once, 100 ms after setup.
        timer.schedule(timerTask,100);
    }
}
