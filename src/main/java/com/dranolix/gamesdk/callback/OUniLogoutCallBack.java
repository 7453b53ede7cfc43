package com.dranolix.gamesdk.callback;

/**
 * 注销/切换账号回调
 */
public interface OUniLogoutCallBack {

    void onSwitch();

    void onLogoutSuccess();

    void onLogoutFail();
}
