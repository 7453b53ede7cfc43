package com.dranolix.gamesdk.manager;

import com.dranolix.gamesdk.callback.OUniAuthCallBack;

/**
 * 认证回调持有者
 * <p>
 * callback 为游戏在 OUniApi.auth 传入的回调；authCallBack 为调用 AuthBridge.authenticate 的一方的回调
 * （引导页 OUniInitActivity 或游戏本身）。getAuthCallBack 返回的回调先通知 authCallBack，
 * 通知过程中再次取得的回调指向游戏回调：引导页结束后转发的结果因此只到达游戏一次。
 */
public class AuthCallbackHolder {

    private static AuthCallbackHolder instance;

    private OUniAuthCallBack callback;
    private OUniAuthCallBack authCallBack;
    private boolean dispatching = false;

    private final OUniAuthCallBack dispatcher = new OUniAuthCallBack() {
        @Override
        public void onAuthSuccess() {
            OUniAuthCallBack target = authCallBack;
            dispatching = true;
            try {
                target.onAuthSuccess();
            } finally {
                dispatching = false;
            }
        }

        @Override
        public void onAuthFailed() {
            OUniAuthCallBack target = authCallBack;
            dispatching = true;
            try {
                target.onAuthFailed();
            } finally {
                dispatching = false;
            }
        }
    };

    public static AuthCallbackHolder getInstance() {
        if (instance == null) {
            instance = new AuthCallbackHolder();
        }
        return instance;
    }

    /**
     * 游戏的认证回调
     */
    public void setCallback(OUniAuthCallBack callback) {
        this.callback = callback;
    }

    /**
     * 发起认证一方的回调
     */
    public void setAuthCallBack(OUniAuthCallBack authCallBack) {
        this.authCallBack = authCallBack;
    }

    public OUniAuthCallBack getAuthCallBack() {
        if (authCallBack == null || authCallBack == callback || dispatching) {
            return callback;
        }
        return dispatcher;
    }

    public void reset() {
        callback = null;
        authCallBack = null;
        dispatching = false;
    }
}
