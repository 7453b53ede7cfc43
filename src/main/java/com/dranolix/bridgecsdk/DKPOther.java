/*
 * Implements IOther by passing every call straight to the DKPSDK singleton and returning its
 * results unchanged. It keeps no state of its own, so all behavior and failures come from DKPSDK.
 */
package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.callback.JHExitCallBack;
import com.raldanor.juhe.face.IOther;

/**
 * Delegates IOther calls to DKPSDK.
 */
public class DKPOther implements IOther {

    @Override
    public void exit(Context context, JHExitCallBack exitCallBack) {
        DKPSDK.getInstance().exit(context, exitCallBack);
    }

    @Override
    public String getSDKVersion() {
        return DKPSDK.getInstance().getSDKVersion();
    }

    @Override
    public String getFixSDKVersion() {
        return DKPSDK.getInstance().getFixSDKVersion();
    }

    @Override
    public String getGameId() {
        return DKPSDK.getInstance().getGameId();
    }

    @Override
    public String getUserName() {
        return DKPSDK.getInstance().getUserName();
    }

    @Override
    public String getToken() {
        return DKPSDK.getInstance().getToken();
    }

    @Override
    public String getWXAppId() {
        return DKPSDK.getInstance().getWXAppId();
    }

    @Override
    public void wxShareResult(int shareResult) {
        DKPSDK.getInstance().wxShareResult(shareResult);
    }

    /**
     * These four methods take an int functionCode and hand it on without checking it, so DKPSDK
     * decides which codes are valid.
     */
    public boolean isFunctionSupported(int functionCode) {
        return DKPSDK.getInstance().isFunctionSupported(functionCode);
    }

    public String callFunction(Activity activity, int functionCode) {
        return DKPSDK.getInstance().callFunction(activity, functionCode);
    }

    /**
     * Java passes params on as the same array rather than wrapping it again: a call with
     * (activity, 3, "x", 5) hands DKPSDK the two-element array ["x", 5].
     */
    public void callFunctionWithParams(Activity activity, int functionCode, Object... params) {
        DKPSDK.getInstance().callFunctionWithParams(activity, functionCode, params);
    }

    /**
     * Because callBack is declared before the varargs, it is never mixed into params.
     */
    public void callFunctionWithParamsCallBack(Activity activity, int functionCode, JHAuthCallBack callBack, Object... params) {
        DKPSDK.getInstance().callFunctionWithParamsCallBack(activity, functionCode, callBack, params);
    }
}
