/*
 * Submits a real-name verification for the current user through a LoginTask and reports the result
 * to the caller. verifyRealName cancels any unfinished earlier task and builds a new one whose
 * doInBackground sends realName through ApiClient. The task runs on the thread pool or serially
 * depending on DeviceUtils. On success, the cached user in SessionCache gets the new verified flag
 * before the callback receives code 1 with the RealNameVerifiedInfo; on error, the callback gets
 * code 2 with a message.
 */
package com.norlatro.layout.control;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.RealNameVerifiedInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.database.SessionCache;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class RealNameController extends BaseControl {

    /**
     * Holds only the latest task; it is replaced on each verifyRealName call.
     */
    private LoginTask task;

    public RealNameController(Context context) {
        super(context);


    }


    /**
     * 实名认证
     */

    public void verifyRealName(final ActionCallBack callBack,final String realName) {


        //先取消请求
        cancelRequest();
        //创建任务对象
        task = new LoginTask(context, new RequestCallBack<RealNameVerifiedInfo>() {

            @Override
            public void onPreExecute() {

            }


            @Override
            public ResultWrapper<RealNameVerifiedInfo> doInBackground() throws RequestException {
                ResultWrapper<RealNameVerifiedInfo> resultWrapper;
                try {
                    Type type = new TypeToken<ResultWrapper<RealNameVerifiedInfo>>() {
                    }.getType();

                    // realName is sent exactly as given; nothing here trims it or checks it for
                    // empty.
                    resultWrapper = ApiClient.getUserRealName(type,realName);

                } catch (Exception e) {
                    // Any exception becomes a RequestException with a fixed message.
                    throw new RequestException("(MixSDK)实名认证失败，请稍后再试");
                }

                return resultWrapper;
            }

            @Override
            public void onSuccess(String message, RealNameVerifiedInfo verifiedInfo) {
                //更新已缓存的用户信息
                if (SessionCache.getUserInfo() != null) {
                    // The cache is updated before the caller hears of success, so code that reads
                    // SessionCache inside the callback sees the new flag; verifiedInfo must be
                    // non-null whenever a user is cached.
                    SessionCache.getUserInfo().setIsIdVerified(verifiedInfo.getIsIdVerified());
                }
                // callBack is used here without a null check, so callers must pass one.
                callBack.onActionResult(1, verifiedInfo);
            }

            @Override
            public void onError(String errorMsg, ResultWrapper resultWrapper) {
                // A null or empty message falls back to a default, so code 2 always carries text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorMsg = "(MixSDK)获取实名认证信息失败，请稍后再试";
                }

                if (callBack != null) {
                    callBack.onActionResult(2, errorMsg);
                }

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
        // Only PENDING or RUNNING tasks are cancelled.
        if (task != null && task.getStatus() != AsyncTask.Status.FINISHED) {
            task.cancelTask();
        }
    }


}
