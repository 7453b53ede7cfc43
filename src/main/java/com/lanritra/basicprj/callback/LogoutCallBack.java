package com.lanritra.basicprj.callback;

/**
 * 注销、切换账号回调
 */
public interface LogoutCallBack {

    void logoutSuccess();

    void logoutCancel();

    void logoutFaild(int code, String message);

    void switchAccountSuccess();

    void switchAccountCancel();

    void switchAccountFaild(int code, String message);
}
