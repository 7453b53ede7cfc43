package com.dranolix.bridgedeepmix;

import com.raldanor.juhe.callback.JHLogoutCallBack;

/**
 * 保存聚合层注册的回调
 */

public class CallBackManager {
    private static CallBackManager instance;

    private JHLogoutCallBack mJhLogoutCallBack;

    public static CallBackManager getIncetance() {
        if (instance == null) {
            instance = new CallBackManager();
        }
        return instance;
    }

    public JHLogoutCallBack getmJhLogoutCallBack() {
        return mJhLogoutCallBack;
    }

    public void setmJhLogoutCallBack(JHLogoutCallBack mJhLogoutCallBack) {
        this.mJhLogoutCallBack = mJhLogoutCallBack;
    }
}
