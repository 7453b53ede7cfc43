/*
 * Adapts the ILogin provider from slot 2 of ModuleRegistry to the SDK's OUni callback types. login
 * and registerLogoutCallBack wrap the caller's callback in a JH adapter that forwards each event,
 * and login converts JHUserInfo to OUniUserInfo. bindProvider must run first. While the provider
 * is null, login and registerLogoutCallBack return without calling back, isLogin reports false and
 * logoutAccount does nothing.
 */
package com.dranolix.gamesdk.juhe;

import android.app.Activity;

import com.dranolix.gamesdk.callback.OUniLoginCallBack;
import com.dranolix.gamesdk.callback.OUniLogoutCallBack;
import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.dranolix.gamesdk.model.params.OUniUserInfo;
import com.raldanor.juhe.bean.JHUserInfo;
import com.raldanor.juhe.callback.JHLoginCallBack;
import com.raldanor.juhe.callback.JHLogoutCallBack;
import com.raldanor.juhe.face.ILogin;

/**
 * 登录模块 桥接
 */
public class LoginBridge {
    private static LoginBridge instance;
    private ILogin loginProvider;

    public static LoginBridge getInstance() {
        if (instance == null) {
            instance = new LoginBridge();
        }
        return instance;
    }


    public void login(Activity activity, OUniLoginCallBack oUniLoginCallBack) {

        if (loginProvider == null) {
            // Returns silently, so the caller gets no cancel, failure or success event.
            return;
        }

        JHLoginCallBack loginCallBack = new JHLoginCallBack() {
            @Override
            public void onLoginCanceled() {
                oUniLoginCallBack.onLoginCanceled();
            }

            @Override
            public void onLoginFailed() {
                oUniLoginCallBack.onLoginFailed();
            }

            @Override
            public void onLoginSuccess(JHUserInfo jhUserInfo) {
                // Only the user name and token are copied into the SDK's user object.
                OUniUserInfo userInfo = new OUniUserInfo();
                userInfo.setUserName(jhUserInfo.getUserName());
                userInfo.setToken(jhUserInfo.getToken());
                oUniLoginCallBack.onLoginSuccess(userInfo);
            }
        };
        loginProvider.Login(activity, loginCallBack);

    }


    public void bindProvider() {
        loginProvider = (ILogin) ModuleRegistry.getInstance().getProvider(2);
        // Prints the provider to standard output, or "null" when the registry slot is empty.
        System.out.println("ILogin=====" + loginProvider);
    }

    public boolean isLogin() {
        if (loginProvider != null) {
            return loginProvider.isLogin();
        }
        return false;
    }

    public void logoutAccount() {
        if (loginProvider != null) {
            loginProvider.logoutAccount();
        }
    }

    public void registerLogoutCallBack(OUniLogoutCallBack oUniLogoutCallBack) {
        if (loginProvider == null) {
            return;
        }

        JHLogoutCallBack logService = new JHLogoutCallBack() {
            @Override
            public void onLogoutFail() {
                oUniLogoutCallBack.onLogoutFail();
            }

            @Override
            public void onLogoutSuccess() {
                oUniLogoutCallBack.onLogoutSuccess();
            }

            @Override
            public void onSwitch() {
                oUniLogoutCallBack.onSwitch();
            }
        };
        // The provider keeps this adapter, so its later logout, failure and switch events reach
        // the caller's callback.
        loginProvider.registerLogoutCallBack(logService);

    }
}
