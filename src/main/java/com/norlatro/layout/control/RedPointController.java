/*
 * Tells the server that a red-dot marker of a given type and key changed state. The caller
 * receives code 1 with the task's result, or code 2 with null. The short overload passes a null
 * username and token, which selects the request without an account. The long overload switches to
 * the account-bound request when an access token is present. Each call cancels any unfinished
 * requestTask before starting a new LoginTask.
 */
package com.norlatro.layout.control;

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
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

/**
 * 红点信息Controller
 */
public class RedPointController extends BaseControl {

    public RedPointController(Context context) {
        super(context);
    }

    public void updateRedPoint(ActionCallBack callback, String dotType, String relKey) {
        // A null token makes TextUtils.isEmpty(accessToken) true, so ApiClient.updateRedPoint is
        // used.
        updateRedPoint(callback, dotType, relKey, null, null);
    }

    public void updateRedPoint(final ActionCallBack callback,
                               final String dotType,
                               final String relKey,
                               final String username,
                               final String accessToken) {
        cancelRequest();
        requestTask = new LoginTask(context, new RequestCallBack() {
            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    // A null or empty token picks the update without an account; otherwise the
                    // username and token are sent with the request.
                    if (TextUtils.isEmpty(accessToken)) {
                        return ApiClient.updateRedPoint(type, dotType, relKey);
                    } else {
                        return ApiClient.updateRedPointByAccount(type, dotType, relKey, username, accessToken);
                    }
                } catch (Exception e) {
                    throw new RequestException("红点信息状态修改失败");
                }
            }

            @Override
            public void onError(String t, ResultWrapper resultWrapper) {
                // A failure reports code 2 with null, and the error text is not passed on.
                callback.onActionResult(2, null);
            }

            @Override
            public void onSuccess(String message, Object resultWrapper) {
                callback.onActionResult(1, resultWrapper);
            }

            @Override
            public void onPreExecute() {
            }
        });
        // Always started on the shared thread pool; there is no DeviceUtils check here as in the
        // other controllers.
        requestTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        if (requestTask != null && (requestTask.getStatus() != AsyncTask.Status.FINISHED)) {
            requestTask.cancelTask();
        }
    }

    LoginTask requestTask;
}
