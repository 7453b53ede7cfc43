/*
 * Loads one page of the gift center list and returns it to the caller. loadGiftCenter stores the
 * callback, cancels any unfinished earlier request, and runs ApiClient.getGiftList inside a
 * LoginTask whose reply is parsed as ResultWrapper<GiftCenterBean>. A non-null bean goes out with
 * code 1. A failed request or an empty payload shows a toast and sends code 2 with the message.
 */
package com.norlatro.layout.control.giftcenter;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.giftcenter.GiftCenterBean;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description:  礼包中心业务逻辑
 */

public class GiftCenterControl extends BaseControl {

    private LoginTask requestTask;
    /**
     * The request callbacks read this field when results arrive, so the latest loadGiftCenter call
     * decides who is notified.
     */
    private ActionCallBack callback;

    public GiftCenterControl(Context context) {
        super(context);
    }

    /**
     * page and pagesize are forwarded unchanged; no range check is done here.
     */
    public void loadGiftCenter(int page, int pagesize, ActionCallBack callback) {
        this.callback = callback;
        // Cancels an unfinished earlier page request, so a quick change of page does not leave two
        // loads running side by side.
        cancelTask();

        requestTask = new LoginTask(context, new RequestCallBack<GiftCenterBean>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<GiftCenterBean> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so the payload
                    // is parsed as GiftCenterBean.
                    Type type = new TypeToken<ResultWrapper<GiftCenterBean>>() {
                    }.getType();
                    return ApiClient.getGiftList(type, page, pagesize);
                } catch (Exception e) {
                    // Any failure becomes one RequestException with a fixed message.
                    throw new RequestException("数据加载失败");
                }
            }

            @Override
            public void onError(String errorMessage, ResultWrapper resultWrapper) {
                // The toast is shown even when no callback is set.
                ToastUtils.show(errorMessage);
                if (GiftCenterControl.this.callback != null) {
                    GiftCenterControl.this.callback.onActionResult(2, errorMessage);
                }
            }

            @Override
            public void onSuccess(String infoString, GiftCenterBean giftCenterBean) {
                if (giftCenterBean != null) {
                    if (GiftCenterControl.this.callback != null) {
                        GiftCenterControl.this.callback.onActionResult(1, giftCenterBean);
                    }
                } else {
                    // infoString is shown as given, with no fallback text.
                    ToastUtils.show(infoString);
                    if (GiftCenterControl.this.callback != null) {
                        GiftCenterControl.this.callback.onActionResult(2, infoString);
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
