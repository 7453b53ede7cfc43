/*
 * Submits an account-cancellation request to ApiClient.submitAccountCancel from a background
 * LoginTask, sending a confirmation value, password, code and phone. The response payload is typed
 * as CodeInfo through a TypeToken. On success it goes to the stored ActionCallBack with code 1; on
 * error the callback gets code 2 and the message. Each call cancels the previous unfinished
 * request before it starts.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 取消账号的控制类
 */
public class AccountCancelSubmit extends BaseControl {

    /**
     * Holds the most recent submission, so cancelTask can stop it.
     */
    private LoginTask task;
    /**
     * The result hooks read this field when a result arrives, so it is the last stored callback
     * that receives it.
     */
    private ActionCallBack callback;

    public AccountCancelSubmit(Context context) {
        super(context);
    }

    public void cancelAccount(ActionCallBack callback, String confirmation, String password, String code, String phone) {
        this.callback = callback;
        cancelTask();
        this.task = new LoginTask(context, new RequestCallBack<CodeInfo>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<CodeInfo> doInBackground() throws RequestException {
                ResultWrapper<CodeInfo> rw = null;
                try {
                    // The arguments are passed in the order confirmation, password, code, phone,
                    // which differs from the order of this method's own parameters.
                    rw = ApiClient.submitAccountCancel(
                            new TypeToken<ResultWrapper<CodeInfo>>() {
                            }.getType(), confirmation, password, code, phone);
                } catch (Exception ex) {
                    // Client failures are replaced by one fixed message, and the original
                    // exception is not kept.
                    throw new RequestException(
                            "(MixSDK)撤销账号注销失败");
                }
                return rw;
            }

            @Override
            public void onSuccess(String message, CodeInfo datas) {
                // The callback receives the CodeInfo object itself, not only its code string.
                if (AccountCancelSubmit.this.callback != null) AccountCancelSubmit.this.callback.onActionResult(1, datas);
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
                if (AccountCancelSubmit.this.callback != null) AccountCancelSubmit.this.callback.onActionResult(2, message);
            }
        });

        // The shared pool is used when the device check allows it; otherwise execute() uses the
        // default executor.
        if (DeviceUtils.isThreadPoolSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    public void cancelTask() {
        // A null or finished task is skipped; only an unfinished task is asked to stop.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
