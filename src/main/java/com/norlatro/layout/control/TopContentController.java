/*
 * Loads the top announcement on a background task. When it succeeds and the text is not empty, the
 * announcement is shown as a floating warning, and the result is reported to an optional
 * ActionCallBack. loadTopContent cancels any unfinished earlier task before it starts a new one in
 * the single request field. Success reports code 1 with the response. Failure reports code 2 with
 * a message instead of showing a toast.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.TopContentInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.util.DeviceUtils;

public class TopContentController extends BaseControl {

    private LoginTask request;

    public TopContentController(Context context) {
        super(context);
    }

    /**
     * The callback may be null, since every use of it is guarded, so the warning can be shown with
     * no listener at all.
     */
    public void loadTopContent(final ActionCallBack callback) {
        cancelRequest();
        request = new LoginTask(context, new RequestCallBack<TopContentInfo>() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, TopContentInfo response) {
                // The warning is shown only when there is a response and its text is not empty. A
                // blank announcement still reaches the callback but draws nothing.
                if (response != null && !TextUtils.isEmpty(response.getTopContent())) {
                    FloatViewManager.getInstance().showTopWarn(context, response);
                }
                if (callback != null) {
                    callback.onActionResult(1, response);
                }
            }

            @Override
            public ResultWrapper<TopContentInfo> doInBackground() throws RequestException {
                try {
                    return ApiClient.getTopProclamation(new TypeToken<ResultWrapper<TopContentInfo>>() {
                    }.getType());
                } catch (Exception e) {
                    // Any failure inside the API call is turned into a RequestException with a
                    // fixed message, which the task then routes to onError.
                    throw new RequestException("(MixSDK)获取顶部消息失败，请稍后再试");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // An empty message from the server is replaced by the default text, so the
                // callback always receives a non-empty string with code 2.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取顶部消息失败，请稍后再试";
                }
                if (callback != null) {
                    callback.onActionResult(2, msg);
                }
            }
        });
        // Parallel execution uses the shared thread pool. Otherwise execute() puts the task on
        // AsyncTask's default executor, where it waits its turn.
        if (DeviceUtils.shouldUseParallel()) {
            request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            request.execute();
        }
    }

    public void cancelRequest() {
        // Only a task that has not reached FINISHED is cancelled. A null field means nothing has
        // been started yet.
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.cancelTask();
        }
    }
}
