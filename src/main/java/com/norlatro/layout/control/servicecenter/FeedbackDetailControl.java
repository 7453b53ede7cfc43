/*
 * Loads one feedback entry by id in the background and reports it to an ActionCallBack. The
 * callback gets code 1 with the FeedbackDetailsBean when the request yields a non-null object, and
 * code 2 with the message otherwise. That message is toasted on every failure path. Each call
 * replaces the stored callback and cancels any unfinished earlier task before starting its own.
 */
package com.norlatro.layout.control.servicecenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.servicecenter.FeedbackDetailsBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class FeedbackDetailControl extends BaseControl {
    private LoginTask requestTask;
    private ActionCallBack callback;

    public FeedbackDetailControl(Context context) {
        super(context);
    }

    /**
     * feedbackId goes unchanged to ApiClient.getFeedback; the typed token makes onSuccess receive
     * a FeedbackDetailsBean.
     */
    public void loadFeedbackDetail(final int feedbackId, ActionCallBack callback) {
        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<FeedbackDetailsBean>() {
            @Override
            public ResultWrapper<FeedbackDetailsBean> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<FeedbackDetailsBean>>() {}.getType();
                    return ApiClient.getFeedback(type, feedbackId);
                } catch (Exception e) {
                    // Every exception in the request is reported with this fixed message instead
                    // of its own.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onSuccess(String msg, FeedbackDetailsBean obj) {
                // A success with no data counts as a failure: the server message is toasted and
                // sent with code 2, so callers never get code 1 with null.
                if (null != obj) {
                    if (null != FeedbackDetailControl.this.callback) {
                        FeedbackDetailControl.this.callback.onActionResult(1, obj);
                    }
                }else {
                    ToastUtils.show(msg);
                    if (null != FeedbackDetailControl.this.callback) {
                        FeedbackDetailControl.this.callback.onActionResult(2, msg);

                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper rw) {
                ToastUtils.show(msg);
                if (null != FeedbackDetailControl.this.callback) {
                    FeedbackDetailControl.this.callback.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // Uses the shared thread pool when DeviceUtils allows it, otherwise the default AsyncTask
        // executor.
        if (DeviceUtils.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * No-op when no task was started or the last one already finished.
     */
    public void cancelRequest() {
        if (null != requestTask && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
