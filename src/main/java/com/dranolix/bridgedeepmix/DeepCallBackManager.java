package com.dranolix.bridgedeepmix;

import com.norlatro.layout.callback.LogoutAccountCallBack;

/**
 * 将MixSDK的回调转发给CallBackManager中聚合层注册的回调
 */

public class DeepCallBackManager {
    private static DeepCallBackManager instance;

    public static DeepCallBackManager getIncetance() {
        if (instance == null) {
            instance = new DeepCallBackManager();
        }
        return instance;
    }

    private LogoutAccountCallBack logoutAccountCallBack = new LogoutAccountCallBack() {
        @Override
        public void onLogoutSuccess() {
            if (CallBackManager.getIncetance().getmJhLogoutCallBack() != null) {
                CallBackManager.getIncetance().getmJhLogoutCallBack().onLogoutSuccess();
            }
        }

        @Override
        public void onLogoutFail() {
            if (CallBackManager.getIncetance().getmJhLogoutCallBack() != null) {
                CallBackManager.getIncetance().getmJhLogoutCallBack().onLogoutFail();
            }
        }
    };

    public LogoutAccountCallBack getLogoutAccountCallBack() {
        return logoutAccountCallBack;
    }
}
