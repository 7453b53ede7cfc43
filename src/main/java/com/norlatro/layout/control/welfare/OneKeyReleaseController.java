/*
 * Sends a one-key re-issue request for a role, gear and server through RebateApi.issueRebate and
 * hands the outcome to an ActionCallBack: code 1 with the bean, or code 2 with a message.
 * submitOneKeyRelease cancels any unfinished earlier request before starting a new LoginTask, so
 * requestTask always tracks the newest one.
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
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.RebateApi;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class OneKeyReleaseController extends BaseControl {
    /**
     * Holds the latest LoginTask so a later submit or cancelRequest can reach it.
     */
    private LoginTask requestTask;

    public OneKeyReleaseController(Context context) {
        super(context);
    }

    public void submitOneKeyRelease(final ActionCallBack callBack, final String roleId, final int gearId, final String serverId) {
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The token is a raw ResultWrapper with no type argument, so no bean class is
                    // bound to the wrapper's data here and onSuccess passes it on as a plain
                    // Object.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return RebateApi.issueRebate(type, roleId, gearId, serverId);
                } catch (Exception e) {
                    // Every exception the call throws, of any kind, turns into this
                    // RequestException with a fixed text.
                    throw new RequestException("(MixSDK)一键重新发放失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String data, Object bean) {
                if (callBack != null) {
                    callBack.onActionResult(1, bean);
                }
            }

            @Override
            public void onError(String msg, ResultWrapper bean) {
                // Falls back to the fixed text when the task supplies no message, keeping code 2
                // paired with readable text.
                if (TextUtils.isEmpty(msg)) {
                    msg = "(MixSDK)一键重新发放失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, msg);
                }
            }
        });
        // Prefers the shared thread pool when the helper allows it; otherwise the default executor
        // is used.
        if (DeviceUtils.supportsThreadPoolExecutor()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        // A task that is null or already FINISHED is left alone; a pending or running one goes
        // through cancelTask.
        if (requestTask != null && requestTask.getStatus() != AsyncTask.Status.FINISHED) {
            requestTask.cancelTask();
        }
    }
}
