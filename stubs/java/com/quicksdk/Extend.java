/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk;

import android.app.Activity;

/**
 * The stand-in channel supports no extension functions.
 */
public class Extend {

    private static Extend instance;

    public static Extend getInstance() {
        if (instance == null) {
            instance = new Extend();
        }
        return instance;
    }

    public boolean isFunctionSupported(int funcType) {
        return false;
    }

    public String callFunction(Activity activity, int funcType) {
        return "";
    }

    public void callFunctionWithParams(Activity activity, int funcType, Object... params) {
    }

    public void callFunctionWithParamsCallBack(Activity activity, int funcType, final BaseCallBack callBack, Object... params) {
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailed("function not supported");
            }
        });
    }
}
