/*
 * Fetches the server's configuration for the channel with a background LoginTask and saves it on
 * the device. requestActionInfo first calls cancelTask on any unfinished earlier request, then
 * runs a new task whose callback posts to ApiClient with ApiConstants.CHANNEL_ID. On success it
 * writes the returned URL map, key material and optional auth-center credentials into
 * InterfacePrefs and NorlatroSecurePrefs, and reports 1 to the ActionCallBack once they are
 * stored, or 2 with the message otherwise.
 */
package com.norlatro.layout.control.init;

import android.content.Context;
import android.os.AsyncTask;

import com.google.gson.reflect.TypeToken;
import com.norlatro.layout.base.BaseControl;
import com.norlatro.layout.base.LoginTask;
import com.norlatro.layout.base.RequestException;
import com.norlatro.layout.bean.AllActionInfo;
import com.norlatro.layout.bean.response.ResultWrapper;
import com.norlatro.layout.callback.function.ActionCallBack;
import com.norlatro.layout.callback.function.RequestCallBack;
import com.norlatro.layout.constant.ApiConstants;
import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.NorlatroSecurePrefs;
import com.norlatro.layout.http.ApiClient;
import com.norlatro.layout.util.DeviceUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * @Description: 服务器列表信息
 */
public class ActionInfoLoader extends BaseControl{

    /**
     * Holds only the latest request, so cancelTask can stop it before a new one replaces it.
     */
    private LoginTask loadTask;
    public ActionInfoLoader(Context context) {
        super(context);
    }

    public void requestActionInfo(final ActionCallBack callBack){
        cancelTask();
        loadTask=new LoginTask(context, new RequestCallBack<AllActionInfo>() {
            @Override
            public void onPreExecute() {

            }

            @Override
            public ResultWrapper<AllActionInfo> doInBackground() throws RequestException{
                try {
                    // The TypeToken keeps the generic ResultWrapper<AllActionInfo> type so the
                    // response can be parsed into it; any failure becomes a RequestException with
                    // a fixed message.
                    Type type=new TypeToken<ResultWrapper<AllActionInfo>>(){}.getType();
                    return ApiClient.postToApiHandler(type,ApiConstants.CHANNEL_ID);
                } catch (Exception e) {
                    throw new RequestException("(MixSDK)获取服务器时间失败，请稍候再试");
                }
            }

            @Override
            public void onSuccess(String msg, AllActionInfo info) {
                // All three parts must be present and the URL map non-empty; otherwise nothing is
                // written and result 2 is sent with the server message.
                if(info!=null&&info.getUrls()!=null && info.getUrls().size()!=0&&info.getPrimary_key()!=null){
                    // Each map entry becomes its own InterfacePrefs string under the same key, so
                    // a map of two entries writes two values.
                    for (Map.Entry<String, String> entry : info.getUrls().entrySet()) {
                        InterfacePrefs.getInstance().putString(context, entry.getKey(), entry.getValue());
                    }
                    NorlatroSecurePrefs.getInstance().putString(context, "String_RSA_General", info.getPrimary_key().getRsa());
                    NorlatroSecurePrefs.getInstance().putString(context, "String_VIPARA_General", info.getPrimary_key().getAes());
                    NorlatroSecurePrefs.getInstance().putString(context, "String_iv_key_General", info.getPrimary_key().getIv());
                    // Auth-center data is optional: without it the save still counts as complete
                    // and result 1 is still reported.
                    if (info.getAuthCenterInfo() != null) {
                        InterfacePrefs.getInstance().putString(context, "String_Auth_Center_Appid", info.getAuthCenterInfo().getAppId());
                        NorlatroSecurePrefs.getInstance().putString(context, "String_Auth_Center_Secretkey",
                                info.getAuthCenterInfo().getSecretKey());
                    }
                    callBack.onActionResult(1,null);
                }else{
                    callBack.onActionResult(2,msg);
                }
            }

            @Override
            public void onError(String msg,ResultWrapper t) {
                callBack.onActionResult(2,msg);
            }

        });

        // Uses the thread pool where DeviceUtils allows it, else falls back to plain execute().
        if (DeviceUtils.supportsExecuteOnExecutor()) {
            loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            loadTask.execute();
        }
    }

    /**
     * 取消任务
     */
    public void cancelTask() {
        if (loadTask!=null && loadTask.getStatus() != AsyncTask.Status.FINISHED) {
            loadTask.cancelTask();
        }
    }

}
