package com.lanritra.basicprj.callback;

import com.lanritra.basicprj.bean.CsdkLoginBean;

/**
 * 渠道回调联屏SDK的透传接口，由MainSDK实现并在csdkInit时传给渠道
 */
public interface CallBackAll {

    void authSuccess();

    void authFail(int code, String msg);

    void loginSuccess(CsdkLoginBean csdkLoginBean);

    void loginCancel();

    void loginFaild(int code, String msg);

    void logoutSuccess();

    void logoutFaild(int code, String msg);

    void logoutCancel();

    void paySuccess(String msg);

    void payCancel();

    void payFail(int code, String msg);

    void exit();

    void exitFail(int code, String msg);
}
