package com.raldanor.juhe.callback;

/**
 * 聚合层 退出回调
 */
public interface JHExitCallBack {

    void onExit();
}
