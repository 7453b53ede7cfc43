/*
 * Continues a login after the risk dialog's captcha step, using the state of the
 * LoginResultCallback's DelayedLoginHandler. On result code 1 the data is cast to String, and the
 * same account and controller are rescheduled with the captcha as the channel key and the current
 * scene as the channel value. Any other code falls back to presenter.saveToken for that account.
 */
package com.norlatro.layout.presenter;

import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.SessionCache;

class CaptchaResultCallback implements ActionCallBack {
    final LoginResultCallback resultCallback;

    CaptchaResultCallback(LoginResultCallback resultCallback) {
        this.resultCallback = resultCallback;
    }

    @Override
    public void onActionResult(int resultCode, Object data) {
        if (1 == resultCode) {
            String captcha = (String) data;
            DelayedLoginHandler delayedLoginHandler = resultCallback.handler;
            delayedLoginHandler.presenter.scheduleLogin(delayedLoginHandler.context, delayedLoginHandler.account, delayedLoginHandler.controller,
                    delayedLoginHandler.callback, captcha, SessionCache.getNowTimeInfo().getScene());
        } else {
            resultCallback.handler.presenter.saveToken(resultCallback.handler.context, resultCallback.handler.account);
        }
    }
}
