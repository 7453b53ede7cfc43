package com.raldanor.juhe.callback;

import com.raldanor.juhe.bean.JHUserInfo;

/**
 * 聚合层 登录回调
 */
public interface JHLoginCallBack {

    void onLoginSuccess(JHUserInfo jhUserInfo);

    void onLoginFailed();

    void onLoginCanceled();
}
