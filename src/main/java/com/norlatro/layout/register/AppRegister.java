package com.norlatro.layout.register;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.norlatro.layout.constant.ApiConstants;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WXAPIFactory.createWXAPI(context, ApiConstants.wxMiniProgramAppId, true)
                .registerApp(ApiConstants.wxMiniProgramAppId);
    }
}
