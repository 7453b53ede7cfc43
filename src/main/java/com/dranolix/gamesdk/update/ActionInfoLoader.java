/*
 * Fetches the server's action info on a background RequestTask. On a usable reply it stores the
 * RSA, AES and IV strings from primary_key into SdkConfigStore under the String_*_General keys,
 * then reports 1 to the caller. Any failure reports 2 with a message. String_VIPARA_General is the
 * same key AuthBridge checks for "default". fetchActionInfo cancels any unfinished previous task
 * before starting a new one.
 */
package com.dranolix.gamesdk.update;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.reflect.TypeToken;
import com.dranolix.gamesdk.api.OUniException;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.callback.OUniRequestCallBack;
import com.dranolix.gamesdk.download.RequestTask;
import com.dranolix.gamesdk.manager.config.SdkConfigStore;
import com.dranolix.gamesdk.model.bean.AllActionInfo;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.net.ApiRequest;
import com.dranolix.gamesdk.utils.Utils;

import java.lang.reflect.Type;

/**
 * 匹配服务器地址
 */
public class ActionInfoLoader extends AsyncRequestTask {

    public void fetchActionInfo(final OUniActionCallBack listener) {
        // Cancels an unfinished earlier request so a repeated call leaves a single pending fetch.
        cancelFetch();
        fetchTask = new RequestTask(mContext, new OUniRequestCallBack() {

            @Override
            public void onPreExecute() {

            }

            @Override
            public void onResponse(int resultCode, String resultMessage,
                                   Object obj) {
                Log.i("TAG", "onResponse code:" + resultCode);
            }

            @Override
            public void onSuccess(String resultMessage, Object obj) {
                AllActionInfo actionInfo = (AllActionInfo) obj;
                handleActionInfo(resultMessage, actionInfo);
            }

            @Override
            public void onError(String info, ResultWrapper obj) {
                // Request or parse failures reach the caller as result 2 with the error text.
                listener.onActionResult(2, info);
            }

            @Override
            public ResultWrapper<AllActionInfo> doInBackground() throws OUniException {
                ResultWrapper<AllActionInfo> wrapper = null;
                try {
                    // The TypeToken keeps the full generic type so the response deserialises as
                    // ResultWrapper<AllActionInfo>.
                    Type listType = new TypeToken<ResultWrapper<AllActionInfo>>() {
                    }.getType();
                    wrapper = ApiRequest.requestAllInterface(listType);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Every exception becomes an OUniException with a fixed message; the original
                    // cause is only printed.
                    throw new OUniException("(MixSDK)获取服务器时间失败，请稍候再试");
                }
                return wrapper;
            }

            /**
             * 获取服务器成功
             * */
            private void handleActionInfo(String dialogMsg, AllActionInfo actionInfo) {
                // The reply is rejected when it is null, has no URL list, has an empty URL list,
                // or lacks a primary key. For example, a reply with zero URLs gives result 2 with
                // dialogMsg.
                if (actionInfo == null || actionInfo.getUrls() == null
                        || actionInfo.getUrls().size() == 0
                        || actionInfo.getPrimary_key() == null) {
                    Log.i("TAG", "onAuthFailed 111");

                    listener.onActionResult(2, dialogMsg);
                } else {

                    //保存密钥配置
                    SdkConfigStore.getInstance().saveString(mContext,"String_RSA_General",actionInfo.getPrimary_key().getRsa());
                    // All three keys are saved before the listener gets 1, so code run from that
                    // callback can already read them.
                    SdkConfigStore.getInstance().saveString(mContext,"String_VIPARA_General",actionInfo.getPrimary_key().getAes());
                    SdkConfigStore.getInstance().saveString(mContext,"String_iv_key_General",actionInfo.getPrimary_key().getIv());
                    listener.onActionResult(1, null);

                }
            }
        });
        // On Honeycomb and later the thread-pool executor lets this run alongside other AsyncTasks
        // rather than in the serial default queue.
        if (Utils.hasHoneycomb()) {
            fetchTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            fetchTask.execute();
        }
    }


    private RequestTask fetchTask;

    public void cancelFetch() {
        // Only a task that has not finished is cancelled.
        if (fetchTask != null && fetchTask.getStatus() != AsyncTask.Status.FINISHED) {
            fetchTask.onCancel();
        }
    }

    public ActionInfoLoader(Context context) {
        super(context);
    }

}
