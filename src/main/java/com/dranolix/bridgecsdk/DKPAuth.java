package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.face.IAuth;

/**
 * Delegates IAuth calls to DKPSDK.
 */
public class DKPAuth implements IAuth {

    @Override
    public void auth(Context context, JHAuthInfo authInfo, JHAuthCallBack authCallBack) {
        DKPSDK.getInstance().auth((Activity) context, authInfo, authCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
