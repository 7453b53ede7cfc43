/*
 * Reports device activation to the server on each call and gives the caller no result. activate
 * cancels any unfinished earlier task, runs ApiClient.getActiveInfo inside a LoginTask, and only
 * logs the outcome on success or error.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.log.Logger;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description: 设备激活
 */
public class DeviceActivation extends BaseControl {
    private LoginTask task;

    public DeviceActivation(Context context) {
        super(context);
    }

    /**
     * 设备激活
     */
    public void activate() {
        cancelActivate();
        task = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiClient.getActiveInfo(type);
                } catch (Exception e) {
                    // Every exception becomes a RequestException with a fixed message, so the
                    // original cause is lost.
                    throw new RequestException("(MixSDK)设备激活信息失败");
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                // A null or empty error message is replaced by a fixed default before logging, so
                // the log line always carries text.
                errMsg = TextUtils.isEmpty(errMsg) ? "(MixSDK)设备激活信息失败，请稍后再试" : errMsg;
                Logger.e("MixSDK设备激活信息：提交失败：" + errMsg);
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onSuccess(String tips, Object o) {
                // Success is logged at error level as well, matching the failure path; nothing
                // else happens.
                Logger.e("MixSDK设备激活信息：提交成功");
            }
        });

        // The executor follows DeviceUtils.useThreadPoolExecutor(): the shared thread pool when
        // true, AsyncTask's default executor otherwise.
        if (DeviceUtils.useThreadPoolExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    /**
     * 取消激活任务
     */
    public void cancelActivate() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
