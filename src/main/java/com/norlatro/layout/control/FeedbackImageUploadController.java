/*
 * Uploads a local image file for feedback through a DataFetchTask and builds the public address of
 * the stored image. uploadFeedbackImage records the path and callback and cancels any unfinished
 * earlier task. It then starts a new task, on the thread pool or serially depending on
 * DeviceUtils. The inner listener turns the task's id into code 1 with the address, or into code 2
 * with null when the task reports failure.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;

import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.thread.DataFetchTask;
import com.norlatro.layout.util.DeviceUtils;
import com.norlatro.layout.util.HashUtil;

/**
 * 反馈图片上传
 */

public class FeedbackImageUploadController extends BaseControl {

    public FeedbackImageUploadController(Context context) {
        super(context);
    }

    //待上传图片的本地地址
    private String imagePath;

    /**
     * Returns the path from the latest upload call, whether or not that upload succeeded.
     */
    public String getImagePath() {
        return imagePath;
    }

    private DataFetchTask uploadTask;

    private ActionCallBack callBack;

    public void uploadFeedbackImage(String imagePath, ActionCallBack callBack) {

        this.imagePath = imagePath;
        this.callBack = callBack;
        cancelRequest();
        // The inner listener reads the callBack field when the result is delivered, so the most
        // recently stored callback gets the result.
        uploadTask = new DataFetchTask(context, imagePath, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                // Other result codes are ignored.
                if (result == 1) {
                    String uuid = (String) obj;
                    // The literal "Upload Fail" marks failure; no toast is shown, and the caller
                    // only gets code 2.
                    if ("Upload Fail".equals(uuid)) {
                        if (FeedbackImageUploadController.this.callBack != null) {
                            FeedbackImageUploadController.this.callBack.onActionResult(2, null);
                        }
                    } else {
                        //上传成功图片后的网络地址
                        String imgURL = "https://" + SessionCache.getAliOssBucket() + "." +
                                SessionCache.getAliOssEndPoint() + "/FeedbackImage/"
                                + HashUtil.hash(SessionCache.getUserInfo().getUserName())
                                + "/image_" + uuid + ".jpeg";
                        if (FeedbackImageUploadController.this.callBack != null) {
                            FeedbackImageUploadController.this.callBack.onActionResult(1, imgURL);
                        }
                    }
                }
            }
        });

        //执行任务
        if (DeviceUtils.canUseThreadPool()) {
            uploadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            uploadTask.execute();
        }
    }

    @Override
    public void cancelRequest() {

        // Only PENDING or RUNNING tasks are marked as cancelled.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.markCancelled();
        }
    }

}
