package com.dranolix.bridgedeepmix;

import android.content.Context;

import com.raldanor.juhe.bean.JHRoleInfo;
import com.raldanor.juhe.face.IGetInfoPlatform;

/**
 * 数据上报操作类，包括角色信息,自定义事件
 */

public class DKPGetInfo implements IGetInfoPlatform {
    @Override
    public void setUserGameRole(Context context, String eventName, JHRoleInfo jhRoleInfo) {
        DKPSDK.getInstance().setUserGameRole(context, eventName, jhRoleInfo);
    }

    @Override
    public void submitEventInfo(Context context, String event, String reserved_info) {
        DKPSDK.getInstance().submitEventInfo(context, event, reserved_info);
    }
}
