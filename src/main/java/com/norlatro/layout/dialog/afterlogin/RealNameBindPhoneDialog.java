/*
 * Shows a form that collects a name, an ID card number, a phone number and an SMS code, then
 * submits all four with the user id through RealNameVerifyController. init binds the widgets found
 * in the layout from createView and then attaches click handlers, so views must be bound before
 * listeners. The get-code button starts a countdown on the TimeTextView and asks
 * VerifyCodeController to send a code. The verification result decides whether the option dialog
 * closes, whether the SystemTimerReceiver timer is refreshed or unregistered, and which state the
 * caller's callback receives. Both controllers are cancelled when the view leaves the window.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.RealNameVerifyController;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.receiver.SystemTimerReceiver;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.TimeTextView;

/**
 * 实名绑定手机
 */
public class RealNameBindPhoneDialog extends BaseNothingDialog {
    public String userId;
    public int dialogType;
    /**
     * Holds the pending verification task; it is replaced on each submit and cancelled on detach
     * or when the progress dialog is cancelled.
     */
    RealNameVerifyController verifyController;
    /**
     * Current code-send request; each new tap cancels the previous one before creating another.
     */
    private VerifyCodeController codeController;
    private ActionCallBack codeCallback;
    /**
     * Receives 1 on success, 3 when the user closes the dialog or certain results end the flow,
     * and 12 when a state-2 result carries "4".
     */
    public ActionCallBack callback;

    public ImageView closeView;
    public EditText nameInput;
    public EditText idCardInput;
    private EditText accountInput;
    private EditText codeInput;
    private TimeTextView getCodeView;
    public TextView tipView;
    public TextView confirmView;

    public RealNameBindPhoneDialog(Context context, final int dialogType, final String userId,
                                   ActionCallBack callback) {
        super(context);
        this.dialogType = dialogType;
        this.userId = userId;
        this.callback = callback;
    }

    /**
     * Close dismisses through DialogManager and reports 3 without checking any input; confirm and
     * the code button hand off to the methods below.
     */
    private void bindListeners() {
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogManager.getInstance().dismissOptionDialog();
                callback.onActionResult(3, null);
            }
        });
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitVerification();
            }
        });
        getCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the raw phone text; requestCode does its own empty and format checks.
                requestCode(accountInput.getText().toString());
            }
        });
    }

    /**
     * Each widget is looked up by resource name inside rootView, so rootView must already hold the
     * layout; a name that maps to another widget type fails at the cast.
     */
    private void bindViews() {
        closeView = (ImageView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_iv_close");
        nameInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_et_name");
        idCardInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_et_idcard");
        accountInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_et_account");
        codeInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_et_code");
        getCodeView = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_tv_get_code");
        tipView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_tv_tip");
        confirmView = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView,
                "mixsdk_realname_and_bindphone_tv_confirm");

        // Applies Validator's no-space filter to all four inputs.
        Validator.setNoSpaceFilter(accountInput);
        Validator.setNoSpaceFilter(codeInput);
        Validator.setNoSpaceFilter(nameInput);
        Validator.setNoSpaceFilter(idCardInput);
    }

    /**
     * Stops any code request and verification task started by this dialog when it leaves the
     * window; both fields are null-checked because either may never have been started.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != codeController) {
            codeController.cancelRequest();
        }
        if (null != verifyController) {
            verifyController.cancelTask();
        }
    }

    /**
     * Types 1 and 2 always yield false; any other type yields MixSDK.isLogin(). For example,
     * dialogType 3 with a logged-in user gives true, so the timer handling in the result callback
     * applies.
     */
    private boolean needsLoginCheck() {
        return dialogType != 1
                && dialogType != 2 ? MixSDK.isLogin() : false;
    }

    /**
     * Validates in a fixed order: name, ID card, phone present, phone format, then captcha. It
     * stops with a toast at the first failure, so only one message is shown per tap.
     */
    private void submitVerification() {
        try {
            // Keyboard hiding is wrapped so any exception it throws cannot stop the submission.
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
        String account = accountInput.getText().toString();
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!Validator.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // validateCaptcha returns an error message, or an empty result when the code passes; a
        // non-empty message is shown as-is.
        String code = codeInput.getText().toString();
        String error = Validator.validateCaptcha(code);
        if (!TextUtils.isEmpty(error)) {
            ToastUtils.show(error);
            return;
        }
        // If the user cancels the progress dialog, the task is cancelled and verifyController is
        // cleared.
        DialogManager.getInstance()
                .showProgressDialog(context, "加载中...")
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface arg0) {
                        verifyController.cancelTask();
                        verifyController = null;
                    }
                });
        // Any earlier task is cancelled before the new controller replaces it, so the field holds
        // at most one task.
        if (null != verifyController) {
            verifyController.cancelTask();
            verifyController = null;
        }
        verifyController = new RealNameVerifyController(context);
        verifyController.verifyRealName(new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                // The progress dialog is removed first, for every result state.
                DialogManager.getInstance().dismissProgressDialog();
                // State 1: user info is refreshed through SystemTimerReceiver only when three
                // conditions hold: the login check passes, no timer is registered, and
                // SessionCache reports that certification is required. The dialog then closes and
                // 1 is reported.
                if (state == 1) {
                    if (needsLoginCheck() && !SystemTimerReceiver.isRegistered()
                            && SessionCache.isCertificationRequired()) {
                        SystemTimerReceiver.refreshUserInfo(MixSDK.getContext());
                    }
                    //验证成功
                    DialogManager.getInstance().dismissOptionDialog();
                    callback.onActionResult(1, null);
                } else if (state == 5) {
                    // State 5 closes any hint dialog. If the login check holds, a registered timer
                    // is unregistered and 3 is reported; otherwise 1 is reported. The option
                    // dialog closes in both cases.
                    DialogManager.getInstance().dismissHintDialog();
                    if (needsLoginCheck()) {
                        if (SystemTimerReceiver.isRegistered()) {
                            SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
                        }
                        DialogManager.getInstance().dismissOptionDialog();
                        callback.onActionResult(3, null);
                    } else {
                        DialogManager.getInstance().dismissOptionDialog();
                        callback.onActionResult(1, null);
                    }
                } else if (state == 2) {
                    // State 2 branches on the data string. "1" only cancels the timer and keeps
                    // the form open. "2" also closes the dialog and reports 3. "3" closes without
                    // a callback. "4" reports 12 and leaves the timer alone. Null or other data
                    // does nothing.
                    if (data != null && "1".equals(data)) {
                        cancelTimerIfLoggedIn();
                    } else if (data != null && "2".equals(data)) {
                        cancelTimerIfLoggedIn();
                        DialogManager.getInstance().dismissOptionDialog();
                        callback.onActionResult(3, null);
                    } else if (data != null && "3".equals(data)) {
                        cancelTimerIfLoggedIn();
                        DialogManager.getInstance().dismissOptionDialog();
                    } else if(data != null && "4".equals(data)) {
                        callback.onActionResult(12, null);
                    }
                }
            }
        }, name, idCard, account, code, userId);
    }

    /**
     * Unregisters the SystemTimerReceiver timer only when the login check holds and a timer is
     * currently registered.
     */
    private void cancelTimerIfLoggedIn() {
        if (needsLoginCheck() && SystemTimerReceiver.isRegistered()) {
            SystemTimerReceiver.unregisterTimer(MixSDK.getContext());
        }
    }

    @Override
    public View createView() {
        return ReflectResource.getInstance(context).getLayoutView(
                "mixsdk_dialog_real_name_and_bind_phone");
    }

    /**
     * Views are bound before listeners, because bindListeners dereferences the fields that
     * bindViews sets.
     */
    @Override
    public void init() {
        bindViews();
        bindListeners();
    }

    /**
     * Checks the phone number the same way submitVerification does before any countdown or request
     * starts.
     */
    private void requestCode(String account) {
        if (TextUtils.isEmpty(account)) {
            ToastUtils.show("(MixSDK)请输入手机号");
            return;
        }
        if (!Validator.isPhoneNumber(account)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
            return;
        }
        // The countdown starts before the send. The callback stops it for any state other than 1,
        // so only a successful send leaves it running.
        getCodeView.starRun();
        // The previous send is cancelled before its controller is replaced.
        if (null != codeController) {
            codeController.cancelRequest();
        }
        codeController = new VerifyCodeController(context);
        codeCallback = new ActionCallBack() {
            @Override
            public void onActionResult(int state, Object data) {
                if (state != 1) {
                    getCodeView.stopRun();
                }
            }
        };
        codeController.sendVerifyCode(account, userId, false, codeCallback);
    }
}
