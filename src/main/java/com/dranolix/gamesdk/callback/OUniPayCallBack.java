package com.dranolix.gamesdk.callback;

/**
 * 支付回调
 */
public interface OUniPayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
