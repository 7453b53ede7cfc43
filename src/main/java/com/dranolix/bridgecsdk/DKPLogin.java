package com.dranolix.bridgecsdk;

import android.app.Activity;

import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.face.ILogin;

/**
 * Delegates ILogin calls to DKPSDK.
 */
public class DKPLogin implements ILogin {

    @Override
    public void Login(Activity activity, JHLoginCallBack loginCallBack) {
        DKPSDK.getInstance().login(activity, loginCallBack);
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
    public void registerLogoutCallBack(JHLogoutCallBack logoutCallBack) {
        DKPSDK.getInstance().registerLogoutCallBack(logoutCallBack);
    }
}
