/*
 * Marks notices as read by sending a time string and a user id to ApiClient.markNoticeRead from a
 * background LoginTask. Unlike the other controllers, the callback is captured straight from the
 * call instead of being kept in a field, and the task always runs on AsyncTask's shared pool.
 * Success reports code 1 with the payload. Failure reports code 2 with null, and a toast is shown
 * only while debug logging is on.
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
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.RuntimeFlags;
import com.norlatro.layout.http.ApiClient;

public class NoticeReadMarker extends BaseControl {

    /**
     * Package-private and replaced on each call, so only the latest request can be cancelled.
     */
    LoginTask task;

    public NoticeReadMarker(Context context) {
        super(context);
    }

    public void markNoticeRead(final String time_str, final String user_id, final ActionCallBack callback) {
        // Repeated calls keep only the newest request, because an unfinished earlier one is
        // stopped first.
        cancelTask();
        task = new LoginTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper rw = null;
                try {
                    rw = ApiClient.markNoticeRead(
                            new TypeToken<ResultWrapper>() {
                            }.getType(), time_str,user_id);
                } catch (Exception ex) {
                    // Any client failure becomes this fixed message, and the cause is discarded.
                    throw new RequestException(
                            "公告标记为已读标记失败！");
                }
                return rw;
            }

            @Override
            public void onSuccess(String message, Object  datas) {
                callback.onActionResult(1, datas);
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
                // The toast appears only when RuntimeFlags.debugLog is set, showing the message or
                // a default text when the message is empty.
                if (RuntimeFlags.debugLog) {
                    if (TextUtils.isEmpty(message)) {
                        ToastUtils.show("(MixSDK)公告读取失败！");
                    } else {
                        ToastUtils.show(message);
                    }
                }
                // The error message is not passed on; the callback always gets null here.
                callback.onActionResult(2, null);
            }
        });

        // No device check is made here, unlike the sibling controllers; the task always goes to
        // the shared pool.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
