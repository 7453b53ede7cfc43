/*
 * Fetches the exclusive coin list through a LoginTask and hands the parsed ExclusiveCoinResponse
 * to the caller's callback. fetchExclusiveCoins builds a task whose doInBackground calls
 * ApiClient. Its onSuccess returns code 1 with the data, and its onError shows a toast and returns
 * code 2 with null. The task always goes to the shared thread pool.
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
import com.norlatro.layout.bean.response.ExclusiveCoinResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

/**
 * 专属币
 */

public class ExclusiveCoinController extends BaseControl {

    public ExclusiveCoinController(Context context) {
        super(context);
    }

    /**
     * Package-private and overwritten on each fetch; an earlier task is not cancelled first, so
     * cancelRequest can only reach the newest one.
     */
    LoginTask task;

    /**
     * callBack must be non-null, because both outcomes call it without a check.
     */
    public void fetchExclusiveCoins(final ActionCallBack callBack) {

        task = new LoginTask(context, new RequestCallBack<ExclusiveCoinResponse>() {


            @Override
            public void onSuccess(String message, ExclusiveCoinResponse data) {
                callBack.onActionResult(1, data);
            }

            // Declares the raw ResultWrapper as its return type while the body builds a typed one;
            // any exception becomes a RequestException with a fixed message.
            @Override
            public ResultWrapper doInBackground() throws RequestException {

                ResultWrapper<ExclusiveCoinResponse> resultWrapper;
                try {
                    Type type = new TypeToken<ResultWrapper<ExclusiveCoinResponse>>() {
                    }.getType();
                    resultWrapper = ApiClient.getExclusiveCoins(type);
                } catch (Exception e) {
                    throw new RequestException("专属币列表获取失败");
                }
                return resultWrapper;
            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // A null or empty server message falls back to a fixed toast text; otherwise the
                // server's text is shown as it is.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show("(MixSDK)专属币列表获取失败！");
                } else {
                    ToastUtils.show(errorMsg);
                }
                callBack.onActionResult(2, null);
            }

            @Override
            public void onPreExecute() {

            }
        });
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void cancelRequest() {
        // Only PENDING or RUNNING tasks are cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
