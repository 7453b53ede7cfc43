/*
 * Asks the server, through ApiClient.authQuery, to refresh the real-name status and passes the
 * returned object on. fetchRealNameStatus stores the listener, cancels any unfinished earlier
 * request, and runs the call in a LoginTask. Success reports status 1 with the callback's object
 * and failure reports status 2 with null; neither path shows a toast.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.ExchangeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description: 通知后台去重新获取实名认证状态
 */
public class RealNameStatus extends BaseControl {
    private LoginTask exchangeTask;
    /**
     * The callbacks read this field when results arrive, not at capture time, so reports go to the
     * listener from the latest call.
     */
    private ActionCallBack exchangeCallback;

    public RealNameStatus(Context context) {
        super(context);
    }

    /**
     * 实名认证状态查询
     */
    public void fetchRealNameStatus(ActionCallBack actionCallBack) {
        this.exchangeCallback = actionCallBack;
        cancelRealNameStatus();

        exchangeTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public void onSuccess(String tips, Object o) {
                if (exchangeCallback != null) {
                    // The object given to onSuccess is forwarded as it is, without a cast.
                    exchangeCallback.onActionResult(1, o);
                }
            }

            @Override
            public ResultWrapper<ExchangeInfo> doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // Any exception is rethrown as a RequestException with a fixed message.
                    return ApiClient.authQuery(type);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)通知服务端去重新获取实名认证状态失败");
                }
            }

            @Override
            public void onError(String errMsg, ResultWrapper o) {
                // Errors are silent apart from the status 2 report; errMsg and the wrapper are
                // dropped.
                if (exchangeCallback != null) {
                    exchangeCallback.onActionResult(2, null);
                }
            }

            @Override
            public void onPreExecute() {

            }
        });

        if (DeviceUtils.useThreadPoolExecutor()) {
            exchangeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            exchangeTask.execute();
        }
    }

    /**
     * 取消去获取实名认证状态查询任务
     */
    public void cancelRealNameStatus() {
        // Cancels only a task that exists and is still pending or running.
        if (exchangeTask != null && exchangeTask.getStatus() != AsyncTask.Status.FINISHED) {
            this.exchangeTask.cancelTask();
        }
    }
}
