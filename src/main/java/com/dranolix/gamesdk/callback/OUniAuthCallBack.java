package com.dranolix.gamesdk.callback;

/**
 * 初始化（认证）回调
 */
public interface OUniAuthCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
