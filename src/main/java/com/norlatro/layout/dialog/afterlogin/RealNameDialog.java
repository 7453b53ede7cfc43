/*
 * Shows a name and ID card form and submits both with the user id through RealNameCheckController,
 * with no phone or SMS code step. The cancelable flag given to the constructor sets back-press
 * cancelling and whether the close icon is shown; closing or cancelling reports 3. The result
 * callback dismisses the hint dialog, adjusts the SystemTimerReceiver timer and reports to the
 * caller in the same way as the phone-binding dialog. It differs in that types 5 and 6 are also
 * excluded from the login check.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.RealNameCheckController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;

/**
 * 实名认证弹窗
 */
public class RealNameDialog extends BaseNothingDialog {

    public String userId;
    public int dialogType;
    /**
     * Passed to setCancelable in the constructor and read again in bindViews to show or hide the
     * close icon.
     */
    public boolean cancelable;
    /**
     * Pending check task; it is cancelled and cleared when a new submit replaces it or when the
     * progress dialog is cancelled.
     */
    RealNameCheckController verifyController;
    public ActionCallBack callback;

    public ImageView closeView;
    public EditText nameInput;
    public EditText idCardInput;
    public TextView confirmView;
    public TextView tipView;

    public RealNameDialog(Context context, boolean cancelable, int dialogType, String userId,
                          ActionCallBack callback) {
        super(context);
        this.cancelable = cancelable;
        this.dialogType = dialogType;
        this.userId = userId;
        this.callback = callback;
        setCancelable(cancelable);
    }

    /**
     * Unregisters the timer only when the login check passes and a timer is registered.
     */
    private void cancelTimerIfLoggedIn() {
        if (needsLoginCheck() && SystemTimerReceiver.isRegistered()) {
            SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
        }
    }

    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissHintDialog();
                callback.onActionResult(3, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                submitVerification();
            }
        });
        // A back-press cancel, which the constructor enables only when cancelable is true, is
        // handled the same way as tapping close.
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface paramDialogInterface) {
                DialogManager.getInstance().dismissHintDialog();
                callback.onActionResult(3, null);
            }
        });
    }

    private void bindViews() {
        closeView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_real_name_iv_close");
        nameInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_real_name_et_name");
        idCardInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_real_name_et_idcard");
        confirmView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_real_name_tv_confirm");
        tipView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_real_name_tv_tip");

        Validator.setNoSpaceFilter(nameInput);
        Validator.setNoSpaceFilter(idCardInput);

        if(dialogType == 5 || dialogType == 6) {
            tipView.setText("根据相关规定，网络游戏用户需要进行实名认证，为保障你能顺畅享受游戏，请先进行实名认证！");
        } else {
            tipView.setText("根据相关规定，网络游戏用户需要进行实名认证，为保障你能顺畅享受游戏，请先进行实名认证！");
        }
        // A non-cancelable dialog gets no close icon, so the user has no close control.
        closeView.setVisibility(cancelable ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns false for types 1, 2, 5 and 6, and MixSDK.isLogin() otherwise. For example, type 5
     * gives false even for a logged-in user, so no timer is refreshed or unregistered.
     */
    private boolean needsLoginCheck() {
        return dialogType != 1
                && dialogType != 2
                && dialogType != 5
                && dialogType != 6 ? MixSDK.isLogin() : false;
    }

    /**
     * Only name and ID card are checked, in that order, each with a toast on failure, before the
     * progress dialog appears.
     */
    private void submitVerification() {
        try {
            if (idCardInput.isFocused()) {
                DeviceUtils.hideKeyboard(context, idCardInput);
            } else if (nameInput.isFocused()) {
                DeviceUtils.hideKeyboard(context, nameInput);
            }
        } catch (Exception e) {
        }
        String name = nameInput.getText().toString();
        if (!Validator.hasNonSpaceText(name)) {
            ToastUtils.show("(MixSDK)请输入真实姓名");
            return;
        }
        String idCard = idCardInput.getText().toString();
        if (!Validator.hasNonSpaceText(idCard)) {
            ToastUtils.show("(MixSDK)请输入成人身份证号");
            return;
        }
        DialogManager.getInstance()
                .showProgressDialog(context, "加载中...")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        verifyController.cancelTask();
                        verifyController = null;
                    }
                });
        // Any earlier task is cancelled before the new controller replaces it.
        if (null != verifyController) {
            verifyController.cancelTask();
            verifyController = null;
        }
        verifyController = new RealNameCheckController(context);
        verifyController.verifyRealName(new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                DialogManager.getInstance().dismissProgressDialog();
                // State 1 refreshes user info under the same three conditions as the phone-binding
                // dialog, then closes the hint dialog and reports 1.
                if (state == 1) {
                    if (needsLoginCheck() && !SystemTimerReceiver.isRegistered()
                            && SessionCache.isCertificationRequired()) {
                        SystemTimerReceiver.refreshUserInfo(MixSDK.getContext());
                    }
                    //验证成功
                    DialogManager.getInstance().dismissHintDialog();
                    callback.onActionResult(1, null);
                } else if (state == 5) {
                    // State 5 closes the hint dialog. If the login check holds, a registered timer
                    // is unregistered and 3 is reported; otherwise 1 is reported.
                    DialogManager.getInstance().dismissHintDialog();
                    if (needsLoginCheck()) {
                        if (SystemTimerReceiver.isRegistered()) {
                            SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
                        }
                        DialogManager.getInstance().dismissHintDialog();
                        callback.onActionResult(3, null);
                    } else {
                        DialogManager.getInstance().dismissHintDialog();
                        callback.onActionResult(1, null);
                    }
                } else if (state == 2) {
                    // For state 2, "1" and a RealNameVerifiedInfo payload only cancel the timer
                    // and keep the form open. "2" also closes the dialog and reports 3. Null or
                    // any other data is ignored.
                    if (data != null && "1".equals(data)) {
                        cancelTimerIfLoggedIn();
                    } else if (data != null && "2".equals(data)) {
                        cancelTimerIfLoggedIn();
                        DialogManager.getInstance().dismissHintDialog();
                        callback.onActionResult(3, null);
                    } else if (data != null && data instanceof RealNameVerifiedInfo) {
                        cancelTimerIfLoggedIn();
                    }
                }
            }
        }, name, idCard, userId);
    }

    @Override
    public View createView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_real_name");
    }

    /**
     * Views are bound before listeners, because the listeners use the bound fields.
     */
    @Override
    public void init() {
        bindViews();
        bindListeners();
    }
}
