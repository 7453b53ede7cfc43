/*
 * Lets the user bind a phone number to the account shown at the top, in two network steps:
 * requesting a verification code, then submitting the number with that code. setUpContent looks up
 * the views, wires all three buttons to onClick and builds the two internal callbacks. onClick
 * routes to requestCode or submitBind, which validate the input, cancel and replace any earlier
 * VerifyCodeController or PhoneBinder, and start a new request. codeCallback stops the countdown
 * on failure, bindCallback closes the progress and user dialogs on success, and
 * onDetachedFromWindow cancels whatever requests are still held.
 */
package com.norlatro.layout.dialog.afterlogin;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.raldanor.resloader.ReflectResource;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseNothingDialog;
import com.norlatro.layout.bean.UserInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.PhoneBinder;
import com.norlatro.layout.control.VerifyCodeController;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.util.Validator;
import com.norlatro.layout.widget.TimeTextView;

public class BindPhoneDialog extends BaseNothingDialog implements View.OnClickListener {
    private TextView cancelButton;
    private TextView confirmButton;
    private EditText accountInput;
    private EditText codeInput;
    private TimeTextView getCodeButton;
    private VerifyCodeController codeRequester;
    private UserInfo userInfo;
    private boolean isRebind;
    private ActionCallBack codeCallback;
    private ActionCallBack bindCallback;
    /**
     * Optional, and null when the three-argument constructor is used, so every call on it is
     * guarded; it receives 1 after a bind whose status is 1, and 2 when the cancel button is
     * clicked.
     */
    private ActionCallBack resultCallback;
    private PhoneBinder bindRequester;

    public BindPhoneDialog(Context context, UserInfo userInfo, boolean isRebind) {
        super(context);
        this.userInfo = userInfo;
        this.isRebind = isRebind;
    }

    private void initCallbacks() {
        this.codeCallback = new ActionCallBack() {
            public void onActionResult(int status, Object data) {
                // Any status other than 1 stops the countdown started in requestCode; on status 1
                // it keeps running.
                if (status != 1) {
                    getCodeButton.stopRun();
                }
            }
        };
        this.bindCallback = new ActionCallBack() {
            public void onActionResult(int status, Object data) {
                // The progress dialog is closed for every status, but the bind dialog stays open
                // unless status is 1, so the input can be corrected and sent again.
                DialogManager.getInstance().dismissProgressDialog();
                if (status == 1) {
                    DialogManager.getInstance().dismissUserDialog();
                    if (resultCallback != null) {
                        resultCallback.onActionResult(1, null);
                    }
                }

            }
        };
    }

    private void bindClickListeners() {
        cancelButton.setOnClickListener(this);
        getCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void bindViews() {
        cancelButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_bind_phone_tv_cancel");
        // Hidden when the dialog opens, though onClick still has a branch for it.
        cancelButton.setVisibility(View.GONE);
        TextView accountText = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_bind_phone_tv_account");
        accountInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_bind_phone_et_account");
        codeInput = (EditText) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_bind_phone_et_code");
        getCodeButton = (TimeTextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_bind_phone_tv_get_code");
        confirmButton = (TextView) ReflectResource.getInstance(context).getWidgetView(rootView, "mixsdk_bind_phone_tv_confirm");
        Validator.initEditText(accountInput);
        Validator.initEditText(codeInput);
        // The top line shows getAccount, while both network requests send getUserName instead.
        accountText.setText(userInfo.getAccount());
    }

    private void submitBind() {
        String phoneNumber = accountInput.getText().toString();
        // Checks run in order: empty number, invalid number, then the code check, whose non-empty
        // return becomes the toast text; a request is sent only when all three pass.
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入手机号");
        } else if (!Validator.isPhoneNumber(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
        } else {
            String verifyCode = codeInput.getText().toString();
            String codeError = Validator.checkVerifyCode(verifyCode);
            if (!TextUtils.isEmpty(codeError)) {
                ToastUtils.show(codeError);
            } else {
                Dialog progressDialog = DialogManager.getInstance().showProgressDialog(context, "加载中...");
                // Cancelling the progress dialog cancels the bind through the listener below,
                // which reads the bindRequester field when it fires and so reaches the requester
                // created just after it.
                progressDialog.setCancelable(true);
                progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (bindRequester != null) {
                            bindRequester.cancelBind();
                        }

                    }
                });
                // A previous bind is cancelled before the field is replaced, so only the newest
                // PhoneBinder is held and later cancelled.
                if (this.bindRequester != null) {
                    bindRequester.cancelBind();
                }

                this.bindRequester = new PhoneBinder(context);
                bindRequester.bindPhone(phoneNumber, verifyCode, userInfo.getUserName(), bindCallback);
            }
        }
    }

    @Override
    public void setUpContent() {
        bindViews();
        bindClickListeners();
        initCallbacks();
    }

    @Override
    public void onClick(View v) {

        int id = v.getId();
        // Ids are compared against fields filled by bindViews, so onClick relies on setUpContent
        // having run.
        if (id == cancelButton.getId()) {
            DialogManager.getInstance().dismissUserDialog();
            if (resultCallback != null) {
                resultCallback.onActionResult(2, null);
            }
        } else if (id == getCodeButton.getId()) {
            String phoneNumber = accountInput.getText().toString();
            this.requestCode(phoneNumber);
        } else if (id == confirmButton.getId()) {
            this.submitBind();
        }
    }

    private void requestCode(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入手机号");
        } else if (!Validator.isPhoneNumber(phoneNumber)) {
            ToastUtils.show("(MixSDK)请输入正确的手机号");
        } else {
            // The countdown starts before the request is sent; codeCallback stops it again if the
            // request reports a status other than 1.
            getCodeButton.starRun();
            // Same cancel-then-replace pattern as submitBind, keeping one VerifyCodeController at
            // a time.
            if (this.codeRequester != null) {
                codeRequester.cancelRequest();
            }

            codeRequester = new VerifyCodeController(context);
            codeRequester.sendVerifyCode(phoneNumber, userInfo.getUserName(), isRebind, codeCallback);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancels whichever requesters are still held once the dialog leaves the window; either
        // may be null if its button was never used.
        if (codeRequester != null) {
            codeRequester.cancelRequest();
        }

        if (bindRequester != null) {
            bindRequester.cancelBind();
        }

    }

    @Override
    public View getContentView() {
        return ReflectResource.getInstance(context).getLayoutView("mixsdk_dialog_bind_phone");
    }

    /**
     * Same as the three-argument constructor, but also stores the callback that reports the
     * outcome.
     */
    public BindPhoneDialog(Context context, UserInfo userInfo, boolean isRebind, ActionCallBack resultCallback) {
        super(context);
        this.userInfo = userInfo;
        this.isRebind = isRebind;
        this.resultCallback = resultCallback;
    }
}
