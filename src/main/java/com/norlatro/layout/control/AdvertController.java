/*
 * Fetches advert data for one advert type in the background and reports the outcome to an
 * ActionCallBack. A success gives code 1 with the AdvertInfo, and a failure gives code 2 with a
 * message. loadAdvert cancels any unfinished task, then builds a LoginTask whose doInBackground
 * calls ApiClient and whose onError and onSuccess pass the result on. The single advertTask field
 * is what lets cancelRequest reach the task that is running.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AdvertInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 广告数据Controller
 */

public class AdvertController extends BaseControl {
    public AdvertController(Context context) {
        super(context);
    }

    /**
     * 按广告类型获取广告数据
     */
    public void loadAdvert(final ActionCallBack callback, final int advertType) {
        // Cancelling first keeps at most one advert request in flight per controller, so a second
        // call replaces the first.
        cancelRequest();
        advertTask = new LoginTask(context, new RequestCallBack<AdvertInfo>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AdvertInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so Gson can
                    // parse the response as a ResultWrapper of AdvertInfo rather than a raw
                    // wrapper.
                    Type type = new TypeToken<ResultWrapper<AdvertInfo>>() {
                    }.getType();
                    return ApiClient.getAdvert(type, advertType);
                } catch (Exception e) {
                    // Any failure, whether in the network or in parsing, becomes one
                    // RequestException that carries the message shown to the user.
                    throw new RequestException("(MixSDK)获取广告数据失败，请稍后再试");
                }
            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                String tips = t;
                // A null or empty error text falls back to the same default message, so the
                // callback always receives a non-empty string.
                if (TextUtils.isEmpty(t)) {
                    tips = "(MixSDK)获取广告数据失败，请稍后再试";
                }
                if (callback != null) {
                    callback.onActionResult(2, tips);
                }
            }

            @Override
            public void onSuccess(String msg, AdvertInfo advertInfo) {
                callback.onActionResult(1, advertInfo);
            }
        });

        // Runs on the shared thread pool when DeviceUtils reports support, and otherwise uses
        // plain execute().
        if (DeviceUtils.isExecutorSupported()) {
            advertTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            advertTask.execute();
        }
    }

    public void cancelRequest() {
        // A task that is already FINISHED is left alone; a pending or running one is cancelled.
        if (advertTask != null && (advertTask.getStatus() != AsyncTask.Status.FINISHED)) {
            advertTask.cancelTask();
        }
    }

    private LoginTask advertTask;
}
