/*
 * Claims a gift by its id and reports the outcome, showing a toast whenever the claim fails.
 * receiveGift stores the callback, cancels any unfinished earlier request, and runs
 * ApiClient.selectGift inside a LoginTask whose reply is parsed as ResultWrapper<GetGiftBean>. A
 * non-null bean goes to the caller with code 1. A failed request or an empty payload shows a toast
 * and passes code 2 with the message.
 */
package com.norlatro.layout.control.giftcenter;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.giftcenter.GetGiftBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description:  领取礼包业务逻辑
 */

public class GetGiftControl extends BaseControl {

    private LoginTask requestTask;
    /**
     * The request callbacks read this field when results arrive, so the latest receiveGift call
     * decides who is notified.
     */
    private ActionCallBack callback;

    public GetGiftControl(Context context) {
        super(context);
    }

    public void receiveGift(String gift_id, ActionCallBack callback) {
        this.callback = callback;
        cancelTask();

        requestTask = new LoginTask(context, new RequestCallBack<GetGiftBean>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<GetGiftBean> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so the payload
                    // is parsed as GetGiftBean.
                    Type type = new TypeToken<ResultWrapper<GetGiftBean>>() {
                    }.getType();
                    return ApiClient.selectGift(type, gift_id);
                } catch (Exception e) {
                    // Any failure becomes one RequestException with a fixed message.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onError(String errorMessage, ResultWrapper resultWrapper) {
                // The toast is shown even when no callback is set, so the user still sees the
                // failure.
                ToastUtils.show(errorMessage);
                if (GetGiftControl.this.callback != null) {
                    GetGiftControl.this.callback.onActionResult(2, errorMessage);
                }
            }

            @Override
            public void onSuccess(String infoString, GetGiftBean getGiftBean) {
                // A successful request that returns no payload is still treated as a failed claim.
                if (getGiftBean != null) {
                    if (GetGiftControl.this.callback != null) {
                        GetGiftControl.this.callback.onActionResult(1, getGiftBean);
                    }
                } else {
                    // When infoString is null or empty, a fixed default text is shown instead. The
                    // callback still receives the original infoString.
                    ToastUtils.show(TextUtils.isEmpty(infoString) ? "(MixSDK)领取失败" : infoString);
                    if (GetGiftControl.this.callback != null) {
                        GetGiftControl.this.callback.onActionResult(2, infoString);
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
        // Nothing is done when no task has been started yet or the last one has already finished.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
