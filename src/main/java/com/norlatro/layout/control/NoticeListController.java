/*
 * Fetches the notice list through a LoginTask, shows a notice dialog when the list has entries,
 * and reports the outcome to an optional callback. fetchNotices cancels any unfinished earlier
 * task, then starts a new one on the thread pool or serially depending on DeviceUtils. The success
 * path and the error path both end by calling requestOverlayPermission, which may show the
 * floating logo view through FloatViewManager. Result code 1 carries the list, and code 2 carries
 * an error message.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NoticeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.manager.DialogManager;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class NoticeListController extends BaseControl {

    /**
     * Holds only the latest task; each fetch cancels the previous unfinished one before replacing
     * it.
     */
    private com.norlatro.layout.base.LoginTask task;

    public NoticeListController(Context context) {
        super(context);
    }

    public void fetchNotices(final ActionCallBack callBack) {
        //先取消请求
        cancelRequest();
        task = new LoginTask(context, new RequestCallBack<ArrayList<NoticeInfo>>() {


            @Override
            public void onSuccess(String message, ArrayList<NoticeInfo> noticeList) {


                // The dialog appears only for a non-empty list, but the callback below still gets
                // code 1 for a null or empty list.
                if (noticeList != null && noticeList.size() > 0) {
                    DialogManager.getInstance().showNoticeDialog(context, noticeList);
                }
                if (callBack != null) {
                    callBack.onActionResult(1, noticeList);
                }
                // Runs after the dialog request and the callback, so the overlay step follows
                // every successful fetch.
                requestOverlayPermission(context);

            }

            @Override
            public ResultWrapper<ArrayList<NoticeInfo>> doInBackground() throws RequestException {
                ResultWrapper<ArrayList<NoticeInfo>> resultWrapper;
                try {
                    // The TypeToken keeps the nested generic type so the body parses into a list
                    // of NoticeInfo.
                    Type type = new TypeToken<ResultWrapper<ArrayList<NoticeInfo>>>() {
                    }.getType();
                    resultWrapper = ApiClient.getNoticeList(type);

                } catch (Exception e) {

                    // Any exception is replaced by a RequestException with a fixed message.
                    throw new RequestException("(MixSDK)获取公告列表失败，请稍后再试");
                }


                return resultWrapper;
            }

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // A null or empty message is replaced by a default, so code 2 always carries text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "(MixSDK)获取公告列表失败，请稍后再试";
                }
                if (callBack != null) {
                    callBack.onActionResult(2, errorMsg);
                }
                // The overlay step also runs after a failed fetch.
                requestOverlayPermission(context);
            }


        });


        //执行任务
        if (DeviceUtils.canUseThreadPool()) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

    @Override
    public void cancelRequest() {
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }

    /**
     * Acts only when both the device SDK and the app's target SDK are 23 or higher; in that case,
     * if the app cannot draw overlays, it asks FloatViewManager to show the logo float.
     */
    private void requestOverlayPermission(Context context) {
        //Android6.0 需要申请悬浮窗权限
        if (Build.VERSION.SDK_INT >= 23 && context.getApplicationInfo().targetSdkVersion >= 23) {
            // Any exception from the permission check or the float call is swallowed, so neither
            // request path fails at this step.
            try {
                if (!Settings.canDrawOverlays(context)) {
                    FloatViewManager.getInstance().showLogoFloat(this.context);
                }
            } catch (Exception e) {
            }
        }
    }
}
