package com.dranolix.bridgecsdk;

import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.callback.JHPayCallBack;

/**
 * Holds the callbacks registered by the aggregation layer; CsdkCallBackManager forwards CSDK results to them.
 */
public class DeepCallBackManager {

    private static DeepCallBackManager instance;

    private JHAuthCallBack authCallBack;

    private JHLoginCallBack loginCallBack;

    private JHLogoutCallBack logoutCallBack;

    private JHExitCallBack exitCallBack;

    private JHPayCallBack payCallBack;

    private DeepCallBackManager() {
    }

    public static DeepCallBackManager getInstance() {
        if (instance == null)
            instance = new DeepCallBackManager();
        return instance;
    }

    public JHAuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setAuthCallBack(JHAuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public JHLoginCallBack getLoginCallBack() {
        return loginCallBack;
    }

    public void setLoginCallBack(JHLoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public JHLogoutCallBack getLogoutCallBack() {
        return logoutCallBack;
    }

    public void setLogoutCallBack(JHLogoutCallBack logoutCallBack) {
        this.logoutCallBack = logoutCallBack;
    }

    public JHExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    public void setExitCallBack(JHExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public JHPayCallBack getPayCallBack() {
        return payCallBack;
    }

    public void setPayCallBack(JHPayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }
}
