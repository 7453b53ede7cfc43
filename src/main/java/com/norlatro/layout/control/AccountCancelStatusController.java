/*
 * Runs two account-cancellation requests, a status query and a cancel by phone and code, each as a
 * background LoginTask that reports to an ActionCallBack. Both methods share the task and callback
 * fields: either one first stores its callback and then cancels whatever request is still
 * unfinished, so this controller has at most one live request. Results arrive as code 1 with the
 * payload or code 2 with the message. The raw ResultWrapper type is used for both, so the payload
 * is handed on as a plain Object.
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

public class AccountCancelStatusController extends BaseControl {

    /**
     * Shared by queryCancelStatus and cancelAccount, so starting either one cancels the other's
     * unfinished request.
     */
    private LoginTask task;
    /**
     * This is set before the old task is cancelled and is read when a result arrives, so any late
     * result goes to the newest callback.
     */
    private ActionCallBack callback;

    public AccountCancelStatusController(Context context) {
        super(context);
    }

    public void queryCancelStatus(ActionCallBack callback) {
        this.callback = callback;
        cancelTask();
        this.task = new LoginTask(context, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper rw = null;
                try {
                    // The token names the raw ResultWrapper, so no payload class is fixed and
                    // onSuccess receives the data as Object.
                    rw = ApiClient.queryCancelStatus(
                            new TypeToken<ResultWrapper>() {
                            }.getType());
                } catch (Exception ex) {
                    // Every client failure is reported with the same fixed message, and the cause
                    // is dropped.
                    throw new RequestException(
                            "(MixSDK)撤销账号注销失败");
                }
                return rw;
            }

            @Override
            public void onSuccess(String message, Object datas) {
                // Code 1 passes the untyped payload through unchanged.
                if (AccountCancelStatusController.this.callback != null) AccountCancelStatusController.this.callback.onActionResult(1, datas);
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
                if (AccountCancelStatusController.this.callback != null) AccountCancelStatusController.this.callback.onActionResult(2, message);
            }
        });

        // The parallel pool is used only when the device check allows it; otherwise execute() uses
        // the default executor.
        if (DeviceUtils.isThreadPoolSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * Sends the phone and code to ApiClient.cancelAccountByCode and reports back the same way as
     * queryCancelStatus, with code 1 and the payload or code 2 and the message.
     */
    public void cancelAccount(ActionCallBack callback, String phone, String code) {
        this.callback = callback;
        cancelTask();
        this.task = new LoginTask(context, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper rw = null;
                try {
                    // Same raw ResultWrapper token as the status query, so this payload is untyped
                    // too.
                    rw = ApiClient.cancelAccountByCode(
                            new TypeToken<ResultWrapper>() {
                            }.getType(), phone, code);
                } catch (Exception ex) {
                    throw new RequestException(
                            "(MixSDK)撤销账号注销失败");
                }
                return rw;
            }

            @Override
            public void onSuccess(String message, Object datas) {
                if (AccountCancelStatusController.this.callback != null) AccountCancelStatusController.this.callback.onActionResult(1, datas);
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
                if (AccountCancelStatusController.this.callback != null) AccountCancelStatusController.this.callback.onActionResult(2, message);
            }
        });

        // Same executor choice as queryCancelStatus.
        if (DeviceUtils.isThreadPoolSupported()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }


    public void cancelTask() {
        // Only a task that exists and has not finished is asked to stop.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
