/*
 * Sends edited user details through a LoginTask and reports the outcome to the caller.
 * updateUserInfo cancels any unfinished earlier task and runs the new one on the shared thread
 * pool. Because the callback type is raw, success passes on whatever payload the task delivers,
 * with code 1. Failure shows a toast and gives code 2 with null.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.UserMsgEditInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

import java.lang.reflect.Type;

public class UpdateUserInfoController extends BaseControl {

    public UpdateUserInfoController(Context context) {
        super(context);
    }

    /**
     * Package-private; replaced on each update after the old task is cancelled.
     */
    LoginTask task;

    /**
     * callBack must be non-null, because both outcomes call it without a check.
     */
    public void updateUserInfo(final UserMsgEditInfo userInfo, final ActionCallBack callBack) {

        cancelRequest();

        task = new LoginTask(context, new RequestCallBack() {


            @Override
            public void onSuccess(String message, Object obj) {
                callBack.onActionResult(1, obj);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {

                ResultWrapper resultWrapper;
                try {
                    // The raw ResultWrapper token means the payload is not parsed into a specific
                    // bean.
                    Type type = new TypeToken<ResultWrapper>() {
                    }.getType();
                    resultWrapper = ApiClient.updateUserInfo(type, userInfo);
                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message.
                    throw new RequestException("用户信息更新失败");
                }
                return resultWrapper;
            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // A null or empty message falls back to a fixed toast.
                if (TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show("(MixSDK)用户信息更新失败！");
                } else {
                    ToastUtils.show(errorMsg);
                }
                callBack.onActionResult(2, null);
            }

            @Override
            public void onPreExecute() {

            }

        });

        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    @Override
    public void cancelRequest() {
        // Only PENDING or RUNNING tasks are cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }


}
