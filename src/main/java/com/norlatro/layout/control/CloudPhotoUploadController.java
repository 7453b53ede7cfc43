/*
 * Uploads one bitmap in the background through a BitmapProcessTask and turns the id it returns
 * into a public image address. uploadCloudPhoto stores the caller's callback and marks any
 * unfinished earlier task as cancelled. It then starts a new task, on the thread pool or serially
 * depending on DeviceUtils. An inner listener maps the task's outcome to result code 1 with the
 * address, or to code 2 with null.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Log;

import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.thread.BitmapProcessTask;
import com.norlatro.layout.util.DeviceUtils;

/**
 * 云相册上传
 */

public class CloudPhotoUploadController extends BaseControl {


    public CloudPhotoUploadController(Context context) {
        super(context);
    }

    /**
     * Holds only the most recent task, and cancelRequest acts on this one alone.
     */
    private BitmapProcessTask uploadTask;

    private ActionCallBack callBack;

    public void uploadCloudPhoto(Bitmap bitmap, ActionCallBack callBack) {
        // A null bitmap ends the call with a toast: no task starts, the earlier task keeps running
        // and the callback is never invoked.
        if (bitmap == null) {
            ToastUtils.show("(MixSDK)bitmap is null");
            return;
        }

        // The inner listener reads this field when the result arrives rather than capturing the
        // argument, so the callback stored by the latest call receives the result.
        this.callBack = callBack;
        cancelRequest();
        uploadTask = new BitmapProcessTask(context, bitmap, new ActionCallBack() {
            @Override
            public void onActionResult(int result, Object obj) {
                // Only result 1 is handled; any other code from the task is ignored and the caller
                // hears nothing.
                if (result == 1) {
                    String uuid = (String) obj;
                    // The task reports failure by sending the literal "Upload Fail" where an id
                    // would be.
                    if ("Upload Fail".equals(uuid)) {
                        ToastUtils.show("(MixSDK)图片上传失败");
                        if (CloudPhotoUploadController.this.callBack != null) {
                            CloudPhotoUploadController.this.callBack.onActionResult(2, null);
                        }
                    } else {
                        //上传成功图片后的网络地址
                        String imgURL = "https://" + SessionCache.getAliOssBucket() + "." +
                                SessionCache.getAliOssEndPoint() + "/CloudPhoto/image_"
                                + uuid + ".jpeg";

                        Log.e("imgURL",imgURL);
                        if (CloudPhotoUploadController.this.callBack != null) {
                            CloudPhotoUploadController.this.callBack.onActionResult(1, imgURL);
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

        // Only a task that is PENDING or RUNNING is marked; a finished task needs no action.
        if (uploadTask != null && uploadTask.getStatus() != AsyncTask.Status.FINISHED) {
            uploadTask.markCancelled();
        }
    }

}
