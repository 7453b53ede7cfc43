package com.raldanor.juhe.face;

import android.content.Context;

import com.raldanor.juhe.bean.JHRoleInfo;

/**
 * 角色信息模块（模块 4）
 */
public interface IGetInfo {

    void setUserGameRole(Context context, String userName, JHRoleInfo roleInfo);
}
