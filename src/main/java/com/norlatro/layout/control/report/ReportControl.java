/*
 * Runs two background report requests, each a LoginTask around an anonymous RequestCallBack whose
 * doInBackground calls RealNameAuthApi and whose onSuccess and onError forward the outcome to an
 * ActionCallBack with code 1 or 2. Each public request method stores the caller's callback in a
 * shared field, cancels any unfinished task and then starts a new one. The callbacks read that
 * field when they fire, not when the task is built, so any result goes to the most recently
 * supplied ActionCallBack.
 */
package com.norlatro.layout.control.report;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.OnlineRateInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RealNameAuthApi;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class ReportControl extends BaseControl {
    /**
     * The last task started by either request method; null until the first call, and the only task
     * cancelRequest looks at.
     */
    private LoginTask requestTask;
    private ActionCallBack callback;

    public ReportControl(Context context) {
        super(context);
    }

    /**
     * Reports online status via RealNameAuthApi.verifyRealName after cancelling any earlier
     * unfinished task from this instance.
     */
    public void reportOnline(final String c_gid, final String product_id, ActionCallBack callback) {
        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper token leaves the payload untyped, so onSuccess
                    // receives a plain Object.
                    Type type = new TypeToken<ResultWrapper>() {}.getType();
                    return RealNameAuthApi.verifyRealName(type, c_gid, product_id);
                } catch (Exception e) {
                    // Any failure, whatever its type, becomes a RequestException with this fixed
                    // message; the original exception is dropped.
                    throw new RequestException("上报上线失败！");
                }
            }

            @Override
            public void onSuccess(String msg, Object obj) {

                if (null != ReportControl.this.callback) {
                    ReportControl.this.callback.onActionResult(1, obj);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper rw) {
                if (null != ReportControl.this.callback) {
                    ReportControl.this.callback.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        // The thread pool executor lets tasks run in parallel; plain execute() uses AsyncTask's
        // default executor, which runs tasks one at a time.
        if (DeviceUtils.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }


    /**
     * Same flow as reportOnline, but calls verifyRealNameLogin and parses the payload as
     * OnlineRateInfo, which reaches the callback with code 1.
     */
    public void loadOnlineRate(final String c_gid, final String product_id, ActionCallBack callback) {
        this.callback = callback;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<OnlineRateInfo>() {
            @Override
            public void onSuccess(String msg, OnlineRateInfo obj) {

                if (null != ReportControl.this.callback) {
                    ReportControl.this.callback.onActionResult(1, obj);
                }
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper<OnlineRateInfo>>() {}.getType();
                    return RealNameAuthApi.verifyRealNameLogin(type, c_gid, product_id);
                } catch (Exception e) {
                    throw new RequestException("上报上线失败！");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper rw) {
                if (null != ReportControl.this.callback) {
                    ReportControl.this.callback.onActionResult(2, msg);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (DeviceUtils.useThreadPool()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * Does nothing before the first request, when requestTask is null, or once the last task has
     * finished.
     */
    public void cancelRequest() {
        if (null != requestTask && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
