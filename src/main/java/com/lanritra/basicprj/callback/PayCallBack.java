package com.lanritra.basicprj.callback;

/**
 * 支付回调
 */
public interface PayCallBack {

    void paySuccess(String msg);

    void payChecking();

    void payCancel();

    void payFail(int code, String message);
}
