package com.raldanor.juhe.callback;

/**
 * 聚合层 注销/切换账号回调
 */
public interface JHLogoutCallBack {

    void onLogoutSuccess();

    void onLogoutFail();

    void onSwitch();
}
