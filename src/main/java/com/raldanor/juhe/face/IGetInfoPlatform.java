package com.raldanor.juhe.face;

import android.content.Context;

/**
 * 角色信息模块（模块 4），平台另支持自定义事件上报
 */
public interface IGetInfoPlatform extends IGetInfo {

    void submitEventInfo(Context context, String eventId, String eventInfo);
}
