/*
 * Sends a password reset for an account, with a new password and a verify code, through a
 * LoginTask and shows a toast for the outcome. resetPassword stores the callback, cancels any
 * unfinished earlier task, then runs the new task on the thread pool or serially depending on
 * DeviceUtils. The response body is not used: success yields code 1 and failure yields code 2,
 * both with null.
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
 * 重置密码
 */

public class ResetPasswordController extends BaseControl {

    /**
     * The task callbacks read this field when results are delivered, so the callback from the
     * latest resetPassword call gets the result.
     */
    private ActionCallBack callBack;
    private LoginTask task;

    public ResetPasswordController(Context context) {
        super(context);
    }

    public void resetPassword(final String account, final String newPassword,final String verifyCode, ActionCallBack callBack) {
        this.callBack = callBack;
        cancelRequest();
        // With the raw RequestCallBack, onSuccess receives an untyped Object, and that object is
        // discarded.
        task = new LoginTask(context, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper resultWrapper;
                try {
                    // The TypeToken names only the raw ResultWrapper, so no typed payload is
                    // parsed.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    resultWrapper = ApiClient.resetPassword(type, account,newPassword,verifyCode);

                } catch (Exception e) {
                    // Any exception, including a network failure, becomes a RequestException with
                    // this fixed message.
                    throw new RequestException("(MixSDK)修改密码失败，请检查网络是否正常，稍后重试！");
                }

                return resultWrapper;
            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {

                // A null or empty message falls back to a fixed toast; otherwise the server's text
                // is shown.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show("(MixSDK)密码重置失败，请检查网络是否正常，稍后重试！");
                } else {
                    ToastUtils.show(errorMsg);
                }
                if (ResetPasswordController.this.callBack != null) {
                    ResetPasswordController.this.callBack.onActionResult(2, null);
                }
            }

            @Override
            public void onSuccess(String message, Object obj) {
                // The success toast is shown whether or not a callback was passed.
                ToastUtils.show("(MixSDK)密码重置成功");
                if (ResetPasswordController.this.callBack != null) {
                    ResetPasswordController.this.callBack.onActionResult(1, null);
                }
            }


        });


        //执行任务
        if (DeviceUtils.canUseThreadPool()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        // Only PENDING or RUNNING tasks are cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }


}
