/*
 * Uploads a floating-menu click record of the given type and ignores the outcome. upload cancels
 * any unfinished previous upload, then runs ApiClient.uploadMenuClick inside a LoginTask on
 * AsyncTask's shared thread pool.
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

/**
 * @Description: 悬浮窗菜单点击统计上传
 */
public class MenuClickUploader extends BaseControl {
    LoginTask uploadTask;

    public MenuClickUploader(Context context) {
        super(context);
    }

    /**
     * 悬浮窗菜单点击统计上传
     */
    public void upload(final String clickType) {
        // A second click while the first upload is still pending or running triggers cancelTask on
        // the first before the new task is built.
        cancelUpload();

        uploadTask = new LoginTask(context, new RequestCallBack() {

            @Override
            public ResultWrapper doInBackground() throws RequestException {
                try {
                    return ApiClient.uploadMenuClick(new TypeToken<ResultWrapper>() {
                    }.getType(), clickType);
                } catch (Exception e) {
                    throw new RequestException("在线时长统计上传失败");
                }
            }


            // Both result callbacks are empty: failures are neither shown nor retried, and no
            // caller is notified.
            @Override
            public void onError(String errMsg, ResultWrapper resultWrapper) {
            }

            @Override
            public void onSuccess(String tips, Object o) {
            }

            @Override
            public void onPreExecute() {

            }
        });

        // Always uses the shared thread pool; DeviceUtils is not consulted here.
        uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 取消任务
     */

    public void cancelUpload() {
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.cancelTask();
        }
    }
}
