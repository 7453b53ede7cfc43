/*
 * Carries one queued login attempt and starts it when its delayed message arrives on the looper of
 * the thread that created it. The channel login runs only if the user has not cancelled and the
 * logging-in dialog is still open. Before starting, it cancels any controller left in the
 * presenter's shared pendingControl and records its own, so the cancel listener in scheduleLogin
 * can stop it.
 */
package com.norlatro.layout.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.control.LoginController;
import com.norlatro.layout.manager.DialogManager;

class DelayedLoginHandler extends Handler {
    final LoginPresenter presenter;
    final LoginController controller;
    final ActionCallBack callback;
    final String account;
    final Context context;
    final String channelKey;
    final String channelValue;

    DelayedLoginHandler(LoginPresenter presenter, LoginController controller, ActionCallBack callback, String account, Context context, String channelKey, String channelValue) {
        this.presenter = presenter;
        this.controller = controller;
        this.callback = callback;
        this.account = account;
        this.context = context;
        this.channelKey = channelKey;
        this.channelValue = channelValue;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A cancel tap or a closed dialog during the delay means no request is ever sent.
        if (!presenter.loginCancelled && DialogManager.getInstance().isLoggingInDialogShowing()) {
            //再关闭之前的
            if (presenter.pendingControl != null) {
                presenter.pendingControl.cancelAllLogin();
                presenter.pendingControl = null;
            }
            //记录当前处理的任务
            presenter.pendingControl = controller;
            presenter.pendingControl.loginWithChannel(new LoginResultCallback(this), channelKey, channelValue);
        }
    }
}
