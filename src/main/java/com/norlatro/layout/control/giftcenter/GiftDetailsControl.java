/*
 * Fetches the details of one gift by its id and passes them to the caller. loadGiftDetails stores
 * the callback, cancels any unfinished earlier request, and runs ApiClient.getGiftDetail inside a
 * LoginTask whose reply is parsed as ResultWrapper<GiftDetailsBean>. A non-null bean reaches the
 * caller with code 1. A failed request or an empty payload shows a toast and sends code 2 with the
 * message.
 */
package com.norlatro.layout.control.giftcenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.giftcenter.GiftDetailsBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description:  礼包中心业务逻辑
 */

public class GiftDetailsControl extends BaseControl {

    private LoginTask requestTask;
    /**
     * The request callbacks read this field when results arrive, so the latest loadGiftDetails
     * call decides who is notified.
     */
    private ActionCallBack callback;

    public GiftDetailsControl(Context context) {
        super(context);
    }

    public void loadGiftDetails(String gift_id, ActionCallBack callback) {
        this.callback = callback;
        // Stops an unfinished request for an earlier gift before the field is overwritten.
        cancelTask();

        requestTask = new LoginTask(context, new RequestCallBack<GiftDetailsBean>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<GiftDetailsBean> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so the payload
                    // is parsed as GiftDetailsBean.
                    Type type = new TypeToken<ResultWrapper<GiftDetailsBean>>() {
                    }.getType();
                    return ApiClient.getGiftDetail(type, gift_id);
                } catch (Exception e) {
                    // Any failure becomes one RequestException with a fixed message.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onError(String errorMessage, ResultWrapper resultWrapper) {
                // The toast is shown even when no callback is set.
                ToastUtils.show(errorMessage);
                if (GiftDetailsControl.this.callback != null) {
                    GiftDetailsControl.this.callback.onActionResult(2, errorMessage);
                }
            }

            @Override
            public void onSuccess(String infoString, GiftDetailsBean giftDetailsBean) {
                // A successful request that returns no payload is still reported as a failure.
                if (giftDetailsBean != null) {
                    if (GiftDetailsControl.this.callback != null) {
                        GiftDetailsControl.this.callback.onActionResult(1, giftDetailsBean);
                    }
                } else {
                    // infoString is shown as given, with no fallback text.
                    ToastUtils.show(infoString);
                    if (GiftDetailsControl.this.callback != null) {
                        GiftDetailsControl.this.callback.onActionResult(2, infoString);
                    }
                }
            }
        });

        // Parallel mode uses AsyncTask's shared thread pool; otherwise execute() runs tasks one
        // after another.
        if (DeviceUtils.isParallelExecutorEnabled()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelTask() {
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
