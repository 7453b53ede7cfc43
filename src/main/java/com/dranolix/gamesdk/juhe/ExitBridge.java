/*
 * Wraps the IOther provider from slot 6 of ModuleRegistry, forwarding exit and a set of string
 * getters to it. bindProvider must be called first; until then exit does nothing and every getter
 * returns null.
 */
package com.dranolix.gamesdk.juhe;

import android.content.Context;

import com.dranolix.gamesdk.callback.OUniExitCallBack;
import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.face.IOther;

/**
 * 退出 桥接
 */
public class ExitBridge {


    private static ExitBridge instance;
    private IOther exitProvider;


    public static ExitBridge getInstance() {
        if (instance == null) {
            instance = new ExitBridge();
        }
        return instance;
    }


    public void bindProvider() {
        exitProvider = (IOther) ModuleRegistry.getInstance().getProvider(6);
    }


    public void exit(Context context, OUniExitCallBack oUniExitCallBack) {

        // With no provider the caller's callback is never invoked, so no onExit arrives.
        if (exitProvider == null)
            return;

        // Adapter that relays the provider's onExit to the caller's OUniExitCallBack.
        JHExitCallBack exitCallBack = new JHExitCallBack() {
            @Override
            public void onExit() {
                oUniExitCallBack.onExit();
            }
        };
        exitProvider.exit(context, exitCallBack);
    }


    /**
     * Each getter returns null instead of throwing while no provider is bound.
     */
    public String getFixSDKVersion() {
        return exitProvider == null ? null : exitProvider.getFixSDKVersion();
    }

    public String getGameId() {
        return exitProvider == null ? null : exitProvider.getGameId();
    }

    public String getSDKVersion() {
        return exitProvider == null ? null : exitProvider.getSDKVersion();
    }

    public String getToken() {
        return exitProvider == null ? null : exitProvider.getToken();
    }

    public String getUserName() {
        return exitProvider == null ? null : exitProvider.getUserName();
    }

}
