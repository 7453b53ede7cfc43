/*
 * Sends a RoleInfo to the server in the background and reports the outcome to an ActionCallBack,
 * which may be null. A success gives code 1 with the parsed result, and a failure gives code 2
 * with the error text. submitRoleInfo cancels any unfinished requestTask, then starts a new
 * LoginTask that calls ApiClient.submitRoleInfo. cancelRequest reaches that same task through the
 * field.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RoleInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * 根据角色信息发起请求的Controller
 */

public class RoleInfoSubmitController extends BaseControl {
    public RoleInfoSubmitController(Context context) {
        super(context);
    }

    public void submitRoleInfo(final ActionCallBack callback, final RoleInfo roleInfo) {
        // Cancelling first means a quick second submission replaces the first one still in flight.
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The raw ResultWrapper type is used, so no typed payload is parsed for the
                    // result.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    return ApiClient.submitRoleInfo(type, roleInfo);
                } catch (Exception e) {
                    // All request exceptions are reduced to one RequestException, so the error
                    // callback runs.
                    throw new RequestException("(MixSDK)获取广告数据失败，请稍后再试");
                }
            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                // The callback may be null, in which case the submission is sent without any
                // report back.
                if (callback != null) {
                    callback.onActionResult(2, t);
                }
            }

            @Override
            public void onSuccess(String msg, Object data) {
                if (callback != null) {
                    callback.onActionResult(1, data);
                }
            }
        });

        // Uses the pool executor when DeviceUtils reports support, otherwise execute().
        if (DeviceUtils.isExecutorSupported()) {
            requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            requestTask.execute();
        }
    }

    public void cancelRequest() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelTask();
        }
    }

    private LoginTask requestTask;
}
