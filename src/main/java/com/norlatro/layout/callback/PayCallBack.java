package com.norlatro.layout.callback;

/**
 * 支付回调
 */
public interface PayCallBack {
    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
