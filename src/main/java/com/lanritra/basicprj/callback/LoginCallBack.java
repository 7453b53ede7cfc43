package com.lanritra.basicprj.callback;

/**
 * 登录回调
 */
public interface LoginCallBack {

    /**
     * @param userInfo 用户信息 {@link com.lanritra.basicprj.bean.UserInfoBean}
     */
    void loginSuccess(Object userInfo);

    void loginFaild(int code, String message);

    void loginCancel();
}
