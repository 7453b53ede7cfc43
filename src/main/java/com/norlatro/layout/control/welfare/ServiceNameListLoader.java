/*
 * Loads a page of server-name issue entries for a role, account, gear and server through
 * RebateApi.fetchServerNameIssueList and reports it to an ActionCallBack, with code 1 and the
 * ServiceNameListInfo or code 2 and a message. A load cancels any unfinished earlier task, then
 * starts a new LoginTask around a RequestCallBack.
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
import com.norlatro.layout.bean.welfare.ServiceNameListInfo;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class ServiceNameListLoader extends BaseControl {
    /**
     * Newest task started by this loader; null before the first load.
     */
    private LoginTask requestTask;

    public ServiceNameListLoader(Context context) {
        super(context);
    }

    /**
     * The parameters are not declared final but are captured by the anonymous callback, so none of
     * them may be reassigned in this method.
     */
    public void loadServiceNameList(String roleId, String playerAccount, int gearId, String serverId, int pageSize, int page, ActionCallBack callBack) {
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack<ServiceNameListInfo>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<ServiceNameListInfo> doInBackground() throws RequestException {
                try {
                    // Keeps the full generic type so the wrapper's data is read as
                    // ServiceNameListInfo.
                    Type type = new TypeToken<ResultWrapper<ServiceNameListInfo>>() {
                    }.getType();
                    return RebateApi.fetchServerNameIssueList(type, roleId, playerAccount, gearId, serverId, pageSize, page);
                } catch (Exception e) {
                    // Every exception the call throws becomes this RequestException with a fixed
                    // message.
                    throw new RequestException("(MixSDK)获取道具自选列表失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data, ServiceNameListInfo bean) {
                // Only a null bean is treated as failure here; its list is not checked, so a bean
                // with any list reaches the caller with code 1.
                if (callBack != null) {
                    if (bean != null) {
                        callBack.onActionResult(1, bean);
                    } else {
                        callBack.onActionResult(2, "获取数据异常");
                    }
                }
            }

            @Override
            public void onError(String msg, ResultWrapper bean) {
                // Supplies the fixed fallback when the task gives no message.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)获取公告列表失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Shared pool when supported, default executor otherwise.
        if (DeviceUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // Does nothing when no task exists or the last one has FINISHED.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
