package com.dranolix.gamesdk.callback;

/**
 * 退出回调
 */
public interface OUniExitCallBack {

    void onExit();
}
