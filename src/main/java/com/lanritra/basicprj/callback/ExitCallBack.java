package com.lanritra.basicprj.callback;

/**
 * 退出游戏回调
 */
public interface ExitCallBack {

    void exitSuccess();

    void exitCancel();

    void exitFail(int code, String message);
}
