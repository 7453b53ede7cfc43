/*
 * Uploads a page type and a stay duration in seconds, both as strings, to ApiClient.uploadPageStay
 * from a background LoginTask. Both result hooks are empty, so the caller gets no report of
 * success or failure. Each upload cancels the previous one if that one has not finished.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;

public class PageStayUploader extends BaseControl {

    LoginTask task;

    public PageStayUploader(Context context) {
        super(context);
    }

    public void upload( final String pageType, final String seconds) {
        // A second upload made soon after the first cancels the first while it is still running,
        // so the earlier figure may never be sent.
        cancelTask();
        task = new LoginTask(context, new RequestCallBack() {
            @Override
            public void onPreExecute() {
            }

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                ResultWrapper rw = null;
                try {
                    rw = ApiClient.uploadPageStay(
                            new TypeToken<ResultWrapper>() {
                            }.getType(),pageType, seconds);
                } catch (Exception ex) {
                    // This exception carries a fixed message only, and no hook acts on it.
                    throw new RequestException(
                            "在线时长统计上传失败");
                }
                return rw;
            }

            // The outcome is ignored in both cases, so nothing retries a failed upload.
            @Override
            public void onSuccess(String message, Object datas) {
            }

            @Override
            public void onError(String message, ResultWrapper datas) {
            }
        });

        // The task always runs on the shared pool, with no device check.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void cancelTask() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }
}
