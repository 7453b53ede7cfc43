/*
 * Loads one page of title templates for a gear through RebateApi.fetchTitleTempList, passing
 * pageNo, pageSize and gearId through unchanged, and reports to an ActionCallBack with code 1 and
 * the RebateTitleListInfo or code 2 and a message. Each load cancels any unfinished earlier task
 * before starting a new LoginTask.
 */
package com.norlatro.layout.control.welfare;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.bean.welfare.RebateTitleListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class RebateTitleListLoader extends BaseControl {
    /**
     * Latest task; replaced on each load and read by cancelRequest.
     */
    private LoginTask requestTask;

    public RebateTitleListLoader(Context context) {
        super(context);
    }

    /**
     * gearId is captured by the anonymous callback, so it has to stay effectively final even
     * though it is not declared final.
     */
    public void loadRebateTitleList(final ActionCallBack callBack, final int pageNo, final int pageSize, int gearId) {
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<RebateTitleListInfo>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<RebateTitleListInfo> doInBackground() throws RequestException {
                try {
                    // Gives the parser the full ResultWrapper of RebateTitleListInfo type, which
                    // erasure would otherwise lose.
                    Type type = new TypeToken<ResultWrapper<RebateTitleListInfo>>() {
                    }.getType();
                    return RebateApi.fetchTitleTempList(type, pageNo, pageSize, gearId);
                } catch (Exception e) {
                    // Any exception from the call is reported to the task as this fixed-text
                    // RequestException.
                    throw new RequestException("(MixSDK)获取称号列表失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data, RebateTitleListInfo bean) {
                // Treats a null bean or a null list as a data error with code 2; an empty list is
                // still passed on with code 1.
                if (bean == null || bean.getList() == null) {
                    callBack.onActionResult(2, "(MixSDK)数据异常");
                } else {
                    if (callBack != null) {
                        callBack.onActionResult(1, bean);
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper bean) {
                // An absent message falls back to the fixed text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取称号列表失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Uses the shared pool if the helper allows it, else the default executor.
        if (DeviceUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Only unfinished tasks are cancelled; otherwise nothing happens.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
