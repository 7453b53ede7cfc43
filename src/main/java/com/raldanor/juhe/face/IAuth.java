package com.raldanor.juhe.face;

import android.content.Context;

import com.raldanor.juhe.bean.JHAuthInfo;
import com.raldanor.juhe.callback.JHAuthCallBack;

/**
 * 认证模块（模块 1）
 */
public interface IAuth {

    void auth(Context context, JHAuthInfo authInfo, JHAuthCallBack authCallBack);

    boolean isAuthed();
}
