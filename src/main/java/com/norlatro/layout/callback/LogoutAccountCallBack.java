package com.norlatro.layout.callback;

/**
 * 注销账号回调
 */
public interface LogoutAccountCallBack {
    void onLogoutSuccess();

    void onLogoutFail();
}
