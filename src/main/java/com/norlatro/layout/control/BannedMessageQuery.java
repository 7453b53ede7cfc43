/*
 * Fetches one page of banned-message records and reports the result to an ActionCallBack.
 * queryBannedMessage stores the listener, cancels any unfinished earlier query, wraps
 * ApiClient.getBannedList in a LoginTask and starts it. Its callbacks then report status 1 with
 * the bean, or status 2 with a message string.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.BannedMessageBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

/**
 * @Description: 禁言信息查询
 */
public class BannedMessageQuery extends BaseControl {
    private LoginTask queryTask;
    private ActionCallBack queryCallback;

    public BannedMessageQuery(Context context) {
        super(context);
    }

    /**
     * 禁言信息查询
     */
    public void queryBannedMessage(int page, int limit, ActionCallBack actionCallBack) {
        // The request callbacks read this field rather than the parameter, so any result they
        // report goes to the listener from the latest call.
        this.queryCallback = actionCallBack;
        cancelBannedQuery();
        queryTask = new LoginTask(context, new RequestCallBack<BannedMessageBean>() {
            @Override
            public void onSuccess(String tips, BannedMessageBean messageBean) {
                // A success with a null bean still counts as a failure: the tips text is shown as
                // a toast and sent with status 2 in place of the bean.
                if (messageBean != null) {
                    if (queryCallback != null) {
                        queryCallback.onActionResult(1, messageBean);
                    }
                } else {
                    ToastUtils.show(tips);
                    if (queryCallback != null) {
                        queryCallback.onActionResult(2, tips);
                    }
                }

            }

            @Override
            public ResultWrapper<BannedMessageBean> doInBackground() throws RequestException {
                try {
                    // Any exception from the API call is rethrown as a RequestException with a
                    // fixed message, so the original cause is dropped.
                    return ApiClient.getBannedList(new TypeToken<ResultWrapper<BannedMessageBean>>() {
                    }.getType(), page, limit);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                ToastUtils.show(errMsg);
                if (queryCallback != null) {
                    queryCallback.onActionResult(2, errMsg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });

        // When DeviceUtils.useThreadPoolExecutor() is true the task runs on AsyncTask's shared
        // thread pool; otherwise execute() queues it on AsyncTask's default executor.
        if (DeviceUtils.useThreadPoolExecutor()) {
            queryTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            queryTask.execute();
        }
    }

    /**
     * 取消禁言信息查询
     */
    public void cancelBannedQuery() {
        // Only a task that exists and is still pending or running is cancelled; a finished one is
        // left alone.
        if (queryTask != null && queryTask.getStatus() != AsyncTask.Status.FINISHED) {
            queryTask.cancelTask();
        }
    }
}
