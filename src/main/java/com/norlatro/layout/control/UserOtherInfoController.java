/*
 * Loads the current user's additional info on a background task and passes the result on to a
 * required ActionCallBack. loadUserOtherInfo cancels any unfinished earlier task and then runs a
 * new LoginTask on the thread pool. The API call takes no arguments besides the response type.
 * Success reports code 1 with the parsed object. Failure shows the server's message or a default
 * toast, then reports code 2 with null.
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
import com.norlatro.layout.bean.UserOtherInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

public class UserOtherInfoController extends BaseControl {
    LoginTask request;

    public UserOtherInfoController(Context context) {
        super(context);
    }

    public void loadUserOtherInfo(final ActionCallBack callback) {
        cancelRequest();
        // RequestCallBack is used here without a type argument, so onSuccess receives a plain
        // Object. The TypeToken decides that it arrives as UserOtherInfo.
        request = new LoginTask(context, new RequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onSuccess(String msg, Object response) {

                // The response is passed on unchanged, and the callback must not be null, since it
                // is called without a check.
                callback.onActionResult(1, response);
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    // The TypeToken carries the full generic type ResultWrapper<UserOtherInfo>, so
                    // the data is parsed as that class instead of a generic map.
                    return ApiClient.getUserOther(new TypeToken<ResultWrapper<UserOtherInfo>>() {
                            }.getType());
                } catch (Exception e) {
                    // Any failure in the call is turned into a RequestException with a fixed
                    // message, which the task then sends to onError.
                    throw new RequestException("用户附加信息获取失败");
                }
            }

            @Override
            public void onError(String msg, ResultWrapper wrapper) {
                // The server's message is shown if there is one, and otherwise a default failure
                // text.
                if (TextUtils.isEmpty(msg)) {
                    ToastUtils.show("(MixSDK)用户附加信息获取失败！");
                } else {
                    ToastUtils.show(msg);
                }
                callback.onActionResult(2, null);
            }
        });
        // Always runs on the shared thread pool, so it does not wait behind other AsyncTasks.
        request.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelRequest() {
        // A null field or a finished task needs no cancelling.
        if (request != null && request.getStatus() != AsyncTask.Status.FINISHED) {
            request.cancelTask();
        }
    }
}
