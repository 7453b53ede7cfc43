/*
 * Implements IOther by handing the exit, version, game id, token and user name calls to the shared
 * DKPSDK instance, which gets them from MixSDK. getWXAppId always returns null and wxShareResult
 * does nothing.
 */
package com.dranolix.bridgedeepmix;

import android.content.Context;

import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.face.IOther;

/**
 * 其他操作类，包括获取SDK版本,GameId,FixSDKVersion,Token,Username,退出操作
 */

public class DKPOther implements IOther {
    @Override
    public void exit(Context context, JHExitCallBack jhExitCallBack) {
        // The callback is wrapped by DKPSDK and fires only when MixSDK reports the exit.
        DKPSDK.getInstance().exit(context,jhExitCallBack);
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }
    @Override
    public String getWXAppId() {
        return null;
    }

    @Override
    public void wxShareResult(int status) {

    }
}
