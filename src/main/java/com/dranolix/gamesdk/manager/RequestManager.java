package com.dranolix.gamesdk.manager;

import android.content.Context;
import android.os.AsyncTask;

import com.dranolix.gamesdk.api.OUniApi;
import com.dranolix.gamesdk.callback.OUniActionCallBack;
import com.dranolix.gamesdk.constants.JuheConstants;
import com.dranolix.gamesdk.download.ClearApkCacheTask;
import com.dranolix.gamesdk.model.bean.ResultWrapper;
import com.dranolix.gamesdk.model.bean.UpdataResponse;
import com.dranolix.gamesdk.net.ApiRequest;
import com.dranolix.gamesdk.update.ActionInfoLoader;
import com.dranolix.gamesdk.update.FixUpdateTask;
import com.raldanor.log.Logger;

/**
 * 聚合SDK接口请求：总台配置、强更与热更检查、激活上报
 */
public class RequestManager {

    private static RequestManager instance;

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    /**
     * 获取总台配置（接口地址与密钥），成功回调 1，失败回调 2
     */
    public void fetchServerConfig(Context context, OUniActionCallBack actionCallBack) {
        new ActionInfoLoader(context).fetchActionInfo(actionCallBack);
    }

    /**
     * 强更与热更检查：超级SDK（juheType 为 0）直接回调 1；
     * 有新版本时显示强更弹窗，否则进行热更检查，热更结束后回调
     */
    public void checkHotUpdate(final Context context, final OUniActionCallBack actionCallBack, final String appVersion, final String deepChannel) {
        if (JuheConstants.juheType == 0) {
            actionCallBack.onActionResult(1, null);
            return;
        }
        new AsyncTask<Void, Void, ResultWrapper>() {
            @Override
            protected ResultWrapper doInBackground(Void... params) {
                try {
                    return ApiRequest.requestCheckUpdate(UpdataResponse.class, appVersion, deepChannel);
                } catch (Exception e) {
                    Logger.e("强更检查失败：" + e.getMessage());
                    return null;
                }
            }

            @Override
            protected void onPostExecute(ResultWrapper result) {
                if (result instanceof UpdataResponse && "1".equals(((UpdataResponse) result).getUpdataState())) {
                    SdkManager.getInstance().showForceUpdateDialog(context, (UpdataResponse) result);
                    return;
                }
                new ClearApkCacheTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                new FixUpdateTask(context).startUpdate(actionCallBack, OUniApi.getSuperSDKVersion(), OUniApi.getSDKVersion(),
                        OUniApi.getUSuperSDKVersion(), OUniApi.getUSDKVersion(), deepChannel);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 激活上报（后台执行，忽略结果）
     */
    public void reportDeepActiveInfo(Context context) {
        new Thread() {
            @Override
            public void run() {
                try {
                    ApiRequest.requestActiveInfo(ResultWrapper.class);
                } catch (Exception e) {
                    Logger.e("激活上报失败：" + e.getMessage());
                }
            }
        }.start();
    }
}
