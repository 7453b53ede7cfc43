/*
 * Asks the server to send a verification code to a mobile number and tells the user the outcome
 * with toasts. sendVerifyCode saves the callback, cancels any unfinished requestTask and starts a
 * LoginTask that calls ApiClient.sendVerifyCode. A failure shows the error text or a default and
 * gives the callback code 2 with null. A success shows a toast only.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 验证码Controller
 */
public class VerifyCodeController extends BaseControl {

    public VerifyCodeController(Context context) {
        super(context);
    }

    public void sendVerifyCode(String mobile, boolean includeUser, final ActionCallBack callback) {
        // Delegates with a null username; includeUser is passed through unchanged.
        sendVerifyCode(mobile, null, includeUser, callback);
    }

    public void sendVerifyCode(final String mobile, final String username, final boolean includeUser, final ActionCallBack callback) {
        // Stored in a field, so the task's error callback reports to the listener of the most
        // recent call.
        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // mobile, username (which may be null) and includeUser are handed to ApiClient
                    // unchanged.
                    return ApiClient.sendVerifyCode(type, mobile, username, includeUser);
                } catch (Exception e) {
                    // Any exception becomes a RequestException, which leads to onError.
                    throw new RequestException("获取验证码失败！");
                }
            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                // An empty server message is replaced by a default notice, so the toast is never
                // blank.
                if (TextUtils.isEmpty(t)) {
                    ToastUtils.show("(MixSDK)验证码发送失败，请稍候重试");
                } else {
                    ToastUtils.show(t);
                }

                if (VerifyCodeController.this.callback != null) {
                    VerifyCodeController.this.callback.onActionResult(2, null);
                }
            }

            @Override
            public void onSuccess(String message, Object data) {
                // The same fallback applies on success: the server message if present, else a
                // default text.
                if (TextUtils.isEmpty(message)) {
                    ToastUtils.show("(MixSDK)已将验证码发送到你的手机");
                } else {
                    ToastUtils.show(message);
                }
            }
        });

        // Uses the pool executor when DeviceUtils reports support, otherwise execute().
        if (DeviceUtils.isExecutorSupported()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelTask();
        }
    }

    private ActionCallBack callback;
    private LoginTask requestTask;
}
