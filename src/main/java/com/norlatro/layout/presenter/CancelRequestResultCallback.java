/*
 * Handles the result of withdrawing an account-cancellation request and always closes the progress
 * dialog first. On result code 1 it also closes the logging-in and logout dialogs and sends the
 * same users back into the presenter's login flow. Any other code shows a toast: the returned
 * message when data is a String, otherwise a fixed failure text.
 */
package com.norlatro.layout.presenter;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.manager.DialogManager;

class CancelRequestResultCallback implements ActionCallBack {
    final CancelRequestClickListener clickListener;

    CancelRequestResultCallback(CancelRequestClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public void onActionResult(int resultCode, Object data) {
        DialogManager.getInstance().dismissProgressDialog();
        if (1 == resultCode) {
            DialogManager.getInstance().dismissLoggingInDialog();
            DialogManager.getInstance().dismissLogoutDialog();
            // A privacy flag other than "1", including null, sends the user through the agreement
            // dialog first. Otherwise the flow goes straight to the real-name check, the same
            // split that handleLoginStatus makes.
            if (!"1".equals(clickListener.channelUserInfo.getAgreePrivacy())) {
                clickListener.presenter.verifyRealName(clickListener.context, clickListener.channelUserInfo, clickListener.jhSdkUserInfo);
            } else {
                clickListener.presenter.checkRealNameThenLogin(clickListener.context, clickListener.channelUserInfo, clickListener.jhSdkUserInfo);
            }
        } else {
            if (null != data && data instanceof String) {
                ToastUtils.show(String.valueOf(data));
            } else {
                ToastUtils.show("(MixSDK)注销申请撤销失败,请稍后重试");
            }
        }
    }
}
