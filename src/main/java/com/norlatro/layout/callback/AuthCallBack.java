package com.norlatro.layout.callback;

/**
 * 初始化回调
 */
public interface AuthCallBack {
    void onAuthSuccess();

    void onAuthFailed();
}
