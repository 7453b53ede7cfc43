package com.raldanor.juhe.callback;

/**
 * 聚合层 支付回调
 */
public interface JHPayCallBack {

    void onPaySuccess();

    void onPayFailed();

    void onPayCancel();

    void onPayChecking();
}
