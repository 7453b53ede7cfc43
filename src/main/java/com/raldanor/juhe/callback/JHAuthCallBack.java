package com.raldanor.juhe.callback;

/**
 * 聚合层 认证回调
 */
public interface JHAuthCallBack {

    void onAuthSuccess();

    void onAuthFailed();
}
