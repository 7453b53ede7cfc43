package com.norlatro.layout.callback;

import com.norlatro.layout.bean.UserInfo;

/**
 * 登录回调
 */
public interface LoginCallBack {
    void onLoginSuccess(UserInfo userInfo);

    void onLoginCancel();

    void onLoginFail();
}
