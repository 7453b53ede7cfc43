/*
 * Requests the current server time with a background LoginTask and hands the result to an
 * ActionCallBack. requestNowTime calls cancelTask on any unfinished earlier request, then runs a
 * new task whose callback calls ApiClient.getNowTime. Success passes the NowTimeInfo through as
 * result 1, and failure reports result 2 with a message.
 */
package com.norlatro.layout.control.init;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.NowTimeInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;

public class NowTimeLoader extends BaseControl{

    private LoginTask timeTask;
    public NowTimeLoader(Context context) {
        super(context);
    }

    public void requestNowTime(final ActionCallBack callBack){
        cancelTask();
        timeTask=new LoginTask(context, new RequestCallBack<NowTimeInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<NowTimeInfo> doInBackground() throws RequestException{
                try {
                    // Any failure while fetching or parsing becomes a RequestException carrying
                    // the same text that onError uses as its default.
                    Type type=new TypeToken<ResultWrapper<NowTimeInfo>>(){}.getType();
                    return ApiClient.getNowTime(type);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍后再试");
                }
            }

            @Override
            public void onSuccess(String msg, NowTimeInfo info) {
                // The info object is passed on as is, so the caller receives whatever the response
                // held.
                callBack.onActionResult(1,info);
            }

            @Override
            public void onError(String msg, ResultWrapper t) {
                // An empty or null message is replaced by the default text, so result 2 always
                // carries a message; the call is skipped when callBack is null.
                if(TextUtils.isEmpty(msg)){
                    msg="(MixSDK)获取服务器时间失败，请稍后再试";
                }
                if(callBack!=null)
                    callBack.onActionResult(2,msg);
            }

        });

        if (DeviceUtils.supportsExecuteOnExecutor()) {
            timeTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            timeTask.execute();
        }
    }
    /**
     * 取消任务
     */
    public void cancelTask() {
        if (timeTask!=null && timeTask.getStatus() != AsyncTask.Status.FINISHED) {
            timeTask.cancelTask();
        }
    }
}
