package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.content.Context;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;
import com.raldanor.juhe.face.IAuth;

/**
 * 授权操作类
 */

public class DKPAuth implements IAuth {
    @Override
    public void auth(Context context, JHAuthInfo jhAuthInfo, JHAuthCallBack jhAuthCallBack) {
        DKPSDK.getInstance().auth((Activity) context, jhAuthInfo, jhAuthCallBack);
    }

    @Override
    public boolean isAuthed() {
        return DKPSDK.getInstance().isAuthed();
    }
}
