/*
 * Fetches the list of account names tied to a phone number on a background task and reports the
 * outcome to an ActionCallBack. loadAccountList stores the caller's callback, cancels any
 * unfinished earlier task, and builds a LoginTask whose doInBackground calls ApiClient. The task
 * reports through onSuccess (code 1 with the list) or onError (a toast, then code 2 with null).
 * Both the callback and the task sit in fields, so each new call replaces the ones from the call
 * before.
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

import java.util.ArrayList;

public class AccountListController extends BaseControl {

    /**
     * The one task this controller tracks; cancelRequest acts on it, and each new load replaces
     * it.
     */
    private LoginTask request;

    /**
     * The anonymous callbacks read this field rather than the method parameter, so results go to
     * whichever callback was passed most recently.
     */
    private ActionCallBack callback;

    public AccountListController(Context context) {
        super(context);
    }

    public void loadAccountList(final String phone, final String token, final ActionCallBack callback) {
        this.callback = callback;
        // Stops an unfinished earlier lookup before its replacement is created and assigned to the
        // same field.
        cancelRequest();
        request = new LoginTask(context, new RequestCallBack<ArrayList<String>>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, ArrayList<String> response) {
                if (AccountListController.this.callback != null) {
                    AccountListController.this.callback.onActionResult(1, response);
                }
            }

            @Override
            public ResultWrapper<ArrayList<String>> doInBackground() throws RequestException {
                // The TypeToken gives the full generic type ResultWrapper<ArrayList<String>>, so
                // the response is parsed into a list of strings.
                try {
                    return ApiClient.getUserListByPhone(new TypeToken<ResultWrapper<ArrayList<String>>>() {
                            }.getType(),
                            phone, token);
                } catch (Exception e) {
                    // Any failure from the client, network or parsing alike, is turned into a
                    // RequestException with a fixed user-facing message.
                    throw new RequestException("(MixSDK)获取账号列表信息失败，请稍后重试！");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // Shows the server's message when one is present and otherwise falls back to a
                // generic failure text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)获取账号列表信息失败，请稍后重试");
                } else {
                    ToastUtils.show(msg);
                }
                if (AccountListController.this.callback != null) {
                    AccountListController.this.callback.onActionResult(2, null);
                }
            }
        });
        // The device check chooses between the shared thread pool, where tasks run at once in
        // parallel, and plain execute(), where tasks wait their turn on AsyncTask's default
        // executor.
        if (DeviceUtils.shouldUseParallel()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    public void cancelRequest() {
        // A task in FINISHED state has already delivered its result, so only a pending or running
        // task is cancelled.
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.cancelTask();
        }
    }
}
