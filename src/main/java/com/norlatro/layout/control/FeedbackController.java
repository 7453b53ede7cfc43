/*
 * Loads one page of feedback records, filtered by state and type, and reports them to an
 * ActionCallBack. loadFeedbackRecords saves the callback, cancels any unfinished requestTask and
 * starts a LoginTask. When the response holds a record, the listener gets code 1 with the
 * FeedbackRecordBean. An error, or a success that carries no record, shows the message as a toast
 * and gives code 2 with that message.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.FeedbackRecordBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 反馈记录Controller,用于分页，状态,类型获取反馈记录
 */

public class FeedbackController extends BaseControl {

    public FeedbackController(Context context) {
        super(context);
    }

    /**
     * pageIndex and pageSize are passed to ApiClient.getFeedbackList as they are, and no range
     * check happens here.
     */
    public void loadFeedbackRecords(final int pageIndex, final int pageSize, final int state, final int type, final ActionCallBack callback) {
        // Kept on the instance, so the task's callbacks reach the listener from the latest call.
        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<FeedbackRecordBean>() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<FeedbackRecordBean> doInBackground() throws RequestException {
                try {
                    Type resultType = new TypeToken<ResultWrapper<FeedbackRecordBean>>() {
                    }.getType();

                    return ApiClient.getFeedbackList(resultType, pageIndex, pageSize, state, type);
                } catch (Exception e) {
                    // Any exception in the request becomes a RequestException, so the error branch
                    // runs.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onError(String t, ResultWrapper result) {
                // The error text is shown to the user before the listener is told, the same order
                // as the empty-data branch below.
                ToastUtils.show(t);
                if (FeedbackController.this.callback != null) {
                    FeedbackController.this.callback.onActionResult(2, t);
                }
            }

            @Override
            public void onSuccess(String m, FeedbackRecordBean feedbackRecord) {
                // A successful response with no record is treated as a failure: the server message
                // is shown as a toast and reported with code 2.
                if (feedbackRecord != null) {
                    if (FeedbackController.this.callback != null) {
                        FeedbackController.this.callback.onActionResult(1, feedbackRecord);
                    }
                } else {
                    ToastUtils.show(m);
                    if (FeedbackController.this.callback != null) {
                        FeedbackController.this.callback.onActionResult(2, m);
                    }
                }

            }
        });

        if (DeviceUtils.isExecutorSupported()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Only a task that has not FINISHED is cancelled.
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelTask();
        }
    }

    private LoginTask requestTask;
    private ActionCallBack callback;
}
