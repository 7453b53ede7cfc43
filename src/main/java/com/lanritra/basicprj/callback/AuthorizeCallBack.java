package com.lanritra.basicprj.callback;

/**
 * 初始化（授权）回调
 */
public interface AuthorizeCallBack {

    void onSuccess();

    void onFail(int code, String msg);
}
