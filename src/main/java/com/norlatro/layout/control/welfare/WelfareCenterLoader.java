/*
 * Loads a page of welfare-center data for a player account through RebateApi.fetchRebateList and
 * reports it to an ActionCallBack: code 1 with the WelfareCenterBean, or code 2 with a message.
 * Each load cancels any unfinished earlier task before building a LoginTask whose RequestCallBack
 * makes the call and checks the bean.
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
import com.norlatro.layout.bean.welfare.WelfareCenterBean;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class WelfareCenterLoader extends BaseControl {
    /**
     * Newest task from this loader, kept so a later load or cancelRequest can reach it.
     */
    private LoginTask requestTask;

    public WelfareCenterLoader(Context context) {
        super(context);
    }

    /**
     * playerAccount, pageSize and page go to fetchRebateList unchanged; no range check is done
     * here.
     */
    public void loadWelfareCenter(final ActionCallBack callBack, final String playerAccount, final int pageSize, final int page) {
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<WelfareCenterBean>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<WelfareCenterBean> doInBackground() throws RequestException {
                try {
                    // Keeps the full ResultWrapper of WelfareCenterBean type at run time for the
                    // parser.
                    Type type = new TypeToken<ResultWrapper<WelfareCenterBean>>() {
                    }.getType();
                    return RebateApi.fetchRebateList(type, playerAccount, pageSize, page);
                } catch (Exception e) {
                    // Whatever the call throws is turned into this RequestException with a fixed
                    // text.
                    throw new RequestException("(MixSDK)获取福利中心数据失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data, WelfareCenterBean bean) {
                // A null bean counts as failure with code 2; any non-null bean is passed on with
                // code 1 without inspecting its contents.
                if (bean != null) {
                    if (callBack != null) {
                        callBack.onActionResult(1, bean);
                    }
                } else {
                    if (callBack != null) {
                        callBack.onActionResult(2, "数据获取异常");
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper bean) {
                // An empty or null message is swapped for the fixed fallback.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取公告列表失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Runs on the shared pool when the helper allows it, otherwise through the default
        // executor.
        if (DeviceUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Only a task that exists and is not FINISHED gets cancelled.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
