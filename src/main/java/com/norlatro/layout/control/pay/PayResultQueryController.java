/*
 * Asks the server whether an order has been paid and reduces the answer to a code for the
 * ActionCallBack: 1 when the returned PayResult's isSuccess is "1", and 2 for any other value or
 * for a failed request. queryResult replaces the callback and cancels an unfinished earlier query
 * before starting a new LoginTask. The task runs on the thread pool executor where supported.
 */
package com.norlatro.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.PayResult;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**支付结果查询管理者*/
public class PayResultQueryController extends BaseControl {

    private LoginTask task;
    private ActionCallBack callBack;

    public PayResultQueryController(Context context) {
        super(context);
    }

    public void queryResult(ActionCallBack callBack, final String orderNo) {
        this.callBack = callBack;
        cancelRequest();
        task = new LoginTask(context, new RequestCallBack<PayResult>() {

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper wrapper;
                // The anonymous TypeToken subclass keeps the generic type
                // ResultWrapper<PayResult>, which a class literal cannot express, so the response
                // is parsed with PayResult as its payload.
                Type type = new TypeToken<ResultWrapper<PayResult>>() {}.getType();
                try {
                    wrapper = ApiClient.queryOrder(type, orderNo);
                } catch (Exception e) {
                    throw new RequestException("数据加载失败");
                }
                return wrapper;
            }

            @Override
            public void onSuccess(String message, PayResult info) {
                if (PayResultQueryController.this.callBack != null) {
                    String isSuccess = info.getIsSuccess();
                    // The constant-first equals is null-safe, so "0", "2" or a missing isSuccess
                    // all report code 2.
                    if ("1".equals(isSuccess)) {
                        PayResultQueryController.this.callBack.onActionResult(1, null);
                    } else {
                        PayResultQueryController.this.callBack.onActionResult(2, null);
                    }
                }
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                if (PayResultQueryController.this.callBack != null) {
                    PayResultQueryController.this.callBack.onActionResult(2, null);
                }
            }
        });
        if (DeviceUtils.supportsExecutor()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            task.execute();
        }
    }

    /**防止引用之前未执行完成的任务*/
    public void cancelRequest() {
        // Cancels only an unfinished query, so a result from a superseded request is not acted on.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
