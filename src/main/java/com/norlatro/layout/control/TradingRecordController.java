/*
 * Fetches one page of trading records for a time range through a LoginTask and passes the parsed
 * TradingCenterResponse to the caller. fetchTradingRecords cancels any unfinished earlier task and
 * always runs the new one on the shared thread pool. Success gives code 1 with the data; failure
 * shows a toast and gives code 2 with null.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.response.TradingCenterResponse;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

public class TradingRecordController extends BaseControl {

    public TradingRecordController(Context context) {
        super(context);
    }

    /**
     * Package-private; holds the most recent task, which is the one cancelRequest acts on.
     */
    LoginTask task;

    /**
     * startTime, endTime, page and pageSize reach ApiClient unchanged; for example, page 2 with
     * pageSize 20 is sent as 2 and 20, with no paging arithmetic here. callBack must be non-null,
     * because both outcomes call it directly.
     */
    public void fetchTradingRecords(final ActionCallBack callBack, final String startTime, final String endTime, final int page, final int pageSize) {

        cancelRequest();

        task = new LoginTask(context, new RequestCallBack<TradingCenterResponse>() {



            @Override
            public void onSuccess(String message, TradingCenterResponse data) {
                callBack.onActionResult(1, data);
            }


            @Override
            public ResultWrapper doInBackground() throws RequestException {

                ResultWrapper<TradingCenterResponse> resultWrapper;
                try {
                    Type type = new TypeToken<ResultWrapper<TradingCenterResponse>>() {
                    }.getType();
                    resultWrapper = ApiClient.getTradingRecords(type,startTime, endTime, page, pageSize);

                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message.
                    throw new RequestException("订单交易记录获取失败");
                }
                return resultWrapper;
            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // A null or empty message falls back to a fixed toast text.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show("(MixSDK)订单交易记录获取失败！");
                } else {
                    ToastUtils.show(errorMsg);
                }
                callBack.onActionResult(2, null);
            }

            @Override
            public void onPreExecute() {

            }


        });


        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            // Only PENDING or RUNNING tasks are cancelled.
            task.cancelTask();
        }
    }


}
