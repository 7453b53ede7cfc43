/*
 * Requests the channel's key material from the server on a background task and, on success, stores
 * the returned RSA, AES and IV values in SuperSecurePrefs before reporting to the caller.
 * fetchAuthKeys first cancels any unfinished earlier request, builds a LoginTask around a
 * RequestCallBack, and then starts it on an executor chosen by DeviceUtils. The caller's
 * ActionCallBack receives code 1 with null on success and code 2 with a message otherwise.
 */
package com.norlatro.layout.control.deep;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AllActionInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.SuperSecurePrefs;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

/**
 * @Description:  深度接入获取密钥控制器
 */
public class DeepAuthKeyControl extends BaseControl {

    /**
     * Holds the most recently started request so cancelTask can reach it; every fetchAuthKeys call
     * replaces it.
     */
    private LoginTask requestTask;

    public DeepAuthKeyControl(Context context) {
        super(context);
    }

    public void fetchAuthKeys(ActionCallBack callback) {
        // Stops an unfinished earlier request before the field is overwritten, because after that
        // the old task can no longer be reached for cancelling.
        cancelTask();

        requestTask = new LoginTask(context, new RequestCallBack<AllActionInfo>() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper<AllActionInfo> doInBackground() throws RequestException {
                try {
                    // The anonymous TypeToken subclass keeps the generic argument, so the response
                    // is parsed as ResultWrapper<AllActionInfo> instead of a raw ResultWrapper.
                    Type type = new TypeToken<ResultWrapper<AllActionInfo>>() {
                    }.getType();
                    return ApiClient.postToApiHandler(type, ApiConstants.channelKey);
                } catch (Exception e) {
                    // Any failure, including a parse error, becomes one RequestException with a
                    // fixed message, and the original exception is not attached.
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍候再试");
                }
            }

            @Override
            public void onError(String errorMessage, ResultWrapper resultWrapper) {
                if (callback != null) {
                    callback.onActionResult(2, errorMessage);
                }
            }

            @Override
            public void onSuccess(String infoString, AllActionInfo allActionInfo) {
                // Keys are stored only when the response carries a primary_key object; a missing
                // payload or a missing key object goes to the failure branch with the server's
                // info string.
                if (allActionInfo != null && allActionInfo.getPrimary_key() != null) {
                    // Each value is written under its own fixed name, so a later read must use
                    // that same name to find it.
                    SuperSecurePrefs.getInstance().putString(context, "String_RSA_General", allActionInfo.getPrimary_key().getRsa());
                    SuperSecurePrefs.getInstance().putString(context, "String_VIPARA_General", allActionInfo.getPrimary_key().getAes());
                    SuperSecurePrefs.getInstance().putString(context, "String_iv_key_General", allActionInfo.getPrimary_key().getIv());

                    callback.onActionResult(1, null);
                } else {
                    Log.i("TAG","onAuthFailed 111");
                    callback.onActionResult(2, infoString);
                }
            }
        });

        // Parallel mode runs on AsyncTask's shared thread pool; execute() uses the default
        // executor, which runs tasks one after another.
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
