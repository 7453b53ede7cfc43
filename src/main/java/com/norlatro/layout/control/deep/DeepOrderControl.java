/*
 * Sends a create-order request built from a PayOrderInfo and passes the parsed DeepCreateResponse
 * back to the caller. createOrder stores the callback in a field, cancels any unfinished earlier
 * task, and wraps the network call in a RequestCallBack. That callback is run by one of two task
 * types, picked by MixSDK.isV2JHState(), on an executor picked by DeviceUtils. The caller receives
 * code 1 with the response object, or code 2 with an error message.
 */
package com.norlatro.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.BaseRequestTask;
import com.norlatro.layout.base.HttpLoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.base.V2DeepLoginTask;
import com.norlatro.layout.bean.PayOrderInfo;
import com.norlatro.layout.bean.response.DeepCreateResponse;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.util.DeviceUtils;

/**
 * @Description:  深度接入创建订单业务逻辑
 */
public class DeepOrderControl extends BaseControl {

    /**
     * Typed as the shared base class so it can hold either a V2DeepLoginTask or an HttpLoginTask.
     */
    private BaseRequestTask requestTask;
    /**
     * The request callbacks read this field when results arrive, so a later createOrder call also
     * replaces the listener for a task that is still pending.
     */
    private ActionCallBack callback;

    public DeepOrderControl(Context context) {
        super(context);
    }
    
    public void createOrder(PayOrderInfo order, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();

        // A raw RequestCallBack is used, so onSuccess receives an Object and has to cast it back
        // to DeepCreateResponse.
        RequestCallBack requestCallBack = new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public DeepCreateResponse doInBackground() throws RequestException {
                try {
                    // The amount is turned into text by concatenating it with an empty string, so
                    // its form follows Java's String conversion for its type. The other fields are
                    // passed on unchanged.
                    DeepCreateResponse resultObject = (DeepCreateResponse) ApiClient.createOrderRequest(DeepCreateResponse.class,order.getOrder(),order.getUserName(), order.getAmount() + "", order.getProductId()
                            , order.getProductName(), order.getExtra(),
                             order.getServerNum(), order.getServerName(),order.getPlayerName(), order.getPlayerId());
                    return resultObject;
                } catch (Exception e) {
                    // Any failure, including a failed cast of the response, becomes one
                    // RequestException with a fixed message.
                    throw new RequestException("创建订单失败！");
                }
            }

            @Override
            public void onError(String errorMessage, ResultWrapper resultWrapper) {
                if (DeepOrderControl.this.callback != null) {
                    DeepOrderControl.this.callback.onActionResult(2, errorMessage);
                }
            }

            @Override
            public void onSuccess(String infoString, Object result) {
                // The cast matches the type that doInBackground returns for this callback.
                DeepCreateResponse deepCreateResponse = (DeepCreateResponse) result;
                if (DeepOrderControl.this.callback != null) {
                    DeepOrderControl.this.callback.onActionResult(1, deepCreateResponse);
                }
            }
        };

        // Both task classes receive the same callback; only the class that runs it depends on the
        // SDK's V2 state.
        if (MixSDK.isV2JHState()){
            requestTask = new V2DeepLoginTask(context, requestCallBack);
        }else{
            requestTask = new HttpLoginTask(context, requestCallBack);
        }
        // Parallel mode uses AsyncTask's shared thread pool; otherwise execute() runs tasks one
        // after another on the default executor.
        if (DeviceUtils.isParallelExecutorEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    /**
     * 取消当前任务
     */
    public void cancelTask() {
        // Nothing is done when no task has been started yet or the last one has already finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
