/*
 * Holds one listener each for auth, login, logout, exit and pay results in a lazily created
 * singleton, so one caller can register a listener and another caller can fetch it without holding
 * a direct reference. A setter replaces the earlier listener, and clearCallBacks resets all five
 * to null, after which every getter returns null until a listener is set again.
 */
package com.norlatro.layout.manager;

import com.norlatro.layout.callback.AuthCallBack;
import com.norlatro.layout.callback.ExitCallBack;
import com.norlatro.layout.callback.LoginCallBack;
import com.norlatro.layout.callback.LogoutAccountCallBack;
import com.norlatro.layout.callback.PayCallBack;

public class CallBackManager {
    private static CallBackManager instance;

    /**
     * Each field holds a single listener; a second set call drops the first one without notifying
     * it.
     */
    private AuthCallBack authCallBack;
    private LoginCallBack loginCallBack;
    private LogoutAccountCallBack logoutAccountCallBack;

    public ExitCallBack getExitCallBack() {
        return exitCallBack;
    }

    private ExitCallBack exitCallBack;

    private PayCallBack payCallBack;

    private CallBackManager() {

    }

    public static CallBackManager getInstance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public void setAuthCallBack(AuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public AuthCallBack getAuthCallBack() {
        return authCallBack;
    }

    public void setLoginCallBack(LoginCallBack loginCallBack) {
        this.loginCallBack = loginCallBack;
    }

    public LoginCallBack getLoginCallBack() {
        return this.loginCallBack;
    }

    public void setLogoutAccountCallBack(LogoutAccountCallBack logoutAccountCallBack) {
        this.logoutAccountCallBack = logoutAccountCallBack;
    }

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return this.logoutAccountCallBack;
    }

    public void setExitCallBack(ExitCallBack exitCallBack) {
        this.exitCallBack = exitCallBack;
    }

    public void setPayCallBack(PayCallBack payCallBack) {
        this.payCallBack = payCallBack;
    }

    public PayCallBack getPayCallBack() {
        return this.payCallBack;
    }

    /**
     * 清除所有的Callback
     */
    public void clearCallBacks() {
        authCallBack = null;
        loginCallBack = null;
        logoutAccountCallBack = null;
        exitCallBack = null;
        payCallBack = null;
    }

}
