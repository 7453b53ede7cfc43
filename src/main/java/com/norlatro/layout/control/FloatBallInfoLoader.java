/*
 * Loads the data shown by the floating ball and caches it for the session. loadFloatBallInfo
 * cancels any unfinished earlier load and requests the data through ApiClient.getFloatBallData in
 * a LoginTask. A successful response is stored in SessionCache and reported with status 1; a
 * failure shows a toast and reports status 2 with null.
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
import com.norlatro.layout.bean.response.FloatInfoResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.http.ApiClient;

/**
 * @Description: 悬浮球显示信息的加载
 */
public class FloatBallInfoLoader extends BaseControl {
    /**
     * Package-private; holds the latest load task so cancelFloatBallLoad can reach it.
     */
    LoginTask floatTask;

    public FloatBallInfoLoader(Context context) {
        super(context);
    }

    /**
     * 悬浮球数据获取
     */
    public void loadFloatBallInfo(ActionCallBack callback) {
        cancelFloatBallLoad();
        floatTask = new LoginTask(context, new RequestCallBack<FloatInfoResponse>() {

            @Override
            public void onSuccess(String tips, FloatInfoResponse floatInfoResponse) {
                SessionCache.setFloatInfoResponse(floatInfoResponse);
                // The value passed on is read back from SessionCache after being stored. The
                // callback parameter is captured directly and called without a null check, so
                // callers must pass a non-null listener.
                callback.onActionResult(1, SessionCache.getFloatInfoResponse());
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiClient.getFloatBallData(new TypeToken<ResultWrapper<FloatInfoResponse>>() {
                    }.getType());

                } catch (Exception e) {
                    throw new RequestException("悬浮球配置信息获取失败");
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
                // A null or empty message falls back to a fixed toast text.
                if (TextUtils.isEmpty(errMsg)) {
                    ToastUtils.show("(MixSDK)悬浮球信息加载失败！");
                } else {
                    ToastUtils.show(errMsg);
                }
                callback.onActionResult(2, null);
            }

            @Override
            public void onPreExecute() {

            }
        });

        // This task always uses AsyncTask's shared thread pool; DeviceUtils is not consulted.
        floatTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消悬浮球数据获取任务
     */
    public void cancelFloatBallLoad() {
        if (floatTask != null && floatTask.getStatus() != AsyncTask.Status.FINISHED) {
            floatTask.cancelTask();
        }
    }
}
