package com.raldanor.juhe.face;

import android.app.Activity;

import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;

/**
 * 登录模块（模块 2）
 */
public interface ILogin {

    void Login(Activity activity, JHLoginCallBack loginCallBack);

    boolean isLogin();

    void logoutAccount();

    void registerLogoutCallBack(JHLogoutCallBack logoutCallBack);
}
