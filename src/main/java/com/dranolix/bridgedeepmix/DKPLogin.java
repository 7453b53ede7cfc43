package com.dranolix.bridgedeepmix;

import android.app.Activity;

import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.face.ILogin;

/**
 * 登录操作类，包括登录,是否登录,注销,注销回调
 */

public class DKPLogin implements ILogin {
    @Override
    public void Login(Activity activity, JHLoginCallBack jhLoginCallBack) {
        DKPSDK.getInstance().login(activity, jhLoginCallBack);
    }

    @Override
    public boolean isLogin() {
        return DKPSDK.getInstance().isLogin();
    }

    @Override
    public void logoutAccount() {
        DKPSDK.getInstance().logoutAccount();
    }

    @Override
    public void registerLogoutCallBack(JHLogoutCallBack jhLogoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(jhLogoutCallBack);
    }
}
