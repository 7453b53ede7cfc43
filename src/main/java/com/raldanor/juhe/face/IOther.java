package com.raldanor.juhe.face;

import android.content.Context;

import com.raldanor.juhe.callback.JHExitCallBack;

/**
 * 其他模块（模块 6）：退出、版本、用户信息、微信
 */
public interface IOther {

    void exit(Context context, JHExitCallBack exitCallBack);

    String getSDKVersion();

    String getFixSDKVersion();

    String getGameId();

    String getUserName();

    String getToken();

    String getWXAppId();

    void wxShareResult(int shareResult);
}
