/*
 * Uploads tracking event data, given as a types string and a data string, and logs whether the
 * upload succeeded. uploadTrackData cancels any unfinished trackTask and starts a new LoginTask
 * that calls ApiClient.uploadTrackData. It then reports code 1 with the result, or code 2 with a
 * message, to the callback when one is given. Because of the cancel step, a new upload cancels one
 * that is still running.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 埋点数据上报Controller
 */

public class TrackingController extends BaseControl {
    public TrackingController(Context context) {
        super(context);
    }

    public void uploadTrackData(final String types, final String data, final ActionCallBack callback) {
        cancelRequest();
        trackTask = new LoginTask(context, new RequestCallBack() {

            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is used, since only success or failure is passed
                    // on here.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiClient.uploadTrackData(type, types, data);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)提交埋点数据失败");
                }
            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                // An empty error text is replaced by a default, so both the log line and the
                // callback get a readable message.
                if (TextUtils.isEmpty(t)) {
                    t = "(MixSDK)提交埋点数据失败，请稍后再试";
                }
                // Both outcomes are written at error level with Logger.e.
                Logger.e("MixSDK埋点数据：提交失败：" + t);
                if (callback != null) {
                    callback.onActionResult(2, t);
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                // The listener is told before the success line is logged; a null callback is
                // simply skipped.
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
                Logger.e("MixSDK埋点数据：提交成功");
            }
        });

        if (DeviceUtils.isExecutorSupported()) {
            trackTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            trackTask.execute();
        }
    }

    public void cancelRequest() {
        if (trackTask != null && (trackTask.getStatus() != AsyncTask.Status.FINISHED)) {
            trackTask.cancelTask();
        }
    }

    private LoginTask trackTask;
}
