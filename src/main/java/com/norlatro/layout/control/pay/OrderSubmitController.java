/*
 * Submits an order to the server in the background and reports through an ActionCallBack: code 1
 * with the parsed object on success, code 2 with null on failure after a toast. Each submitOrder
 * call replaces the stored callback and cancels any unfinished earlier LoginTask before starting a
 * new one, so only the latest submission stays live. The task runs on the AsyncTask thread pool
 * when DeviceUtils reports support, otherwise through plain execute().
 */
package com.norlatro.layout.control.pay;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.PayInfoWrapper;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 支付提交订单管理者
 */
public class OrderSubmitController extends BaseControl {

    private LoginTask requestTask;
    private ActionCallBack callBack;

    public OrderSubmitController(Context context) {
        super(context);
    }

    /**支付重新提交下单*/
    public void submitOrder(PayInfoWrapper payInfo, Type type, ActionCallBack callBack) {
        // Set before the old task is cancelled, so any late result from an older task would reach
        // this new callback, because both callbacks read the field.
        this.callBack = callBack;
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper wrapper;
                try {
                    wrapper = ApiClient.buildOrder(type, payInfo);
                } catch (Exception e) {
                    // Any exception from buildOrder becomes a RequestException with a fixed
                    // message; the original cause is not kept.
                    throw new RequestException("(MixSDK)下单异常，稍后重试！");
                }
                return wrapper;
            }

            @Override
            public void onSuccess(String orderNo, Object object) {
                if (OrderSubmitController.this.callBack != null) {
                    OrderSubmitController.this.callBack.onActionResult(1, object);
                }
            }

            @Override
            public void onError(String errorMsg, ResultWrapper wrapper) {
                // An empty or null message falls back to the fixed retry text.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show("(MixSDK)下单异常，稍后重试！");
                } else {
                    ToastUtils.show(errorMsg);
                }
                // Failure always gives code 2 with no payload; the message reaches the user only
                // as a toast.
                OrderSubmitController.this.callBack.onActionResult(2, null);
            }

            @Override
            public void onPreExecute() {

            }
        });
        if (DeviceUtils.supportsExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }else {
            requestTask.execute();
        }
    }

    /**防止引用之前未执行完成的任务*/
    public void cancelRequest() {
        // Only a task that exists and has not finished is cancelled; with none, or a finished one,
        // nothing happens.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
