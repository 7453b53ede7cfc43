package com.norlatro.layout.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norlatro.layout.main.MixSDK;
import com.norlatro.layout.manager.FloatViewManager;
import com.norlatro.layout.util.DeviceUtils;

public class HomeListenerReceiver extends BroadcastReceiver {

    private static HomeListenerReceiver instance = null;
    String SYSTEM_REASON = "reason";
    String SYSTEM_HOME_KEY = "homekey";
    String SYSTEM_RECENT_APPS = "recentapps";

    private HomeListenerReceiver(){
    }

    public static HomeListenerReceiver getInstance() {
        return HomeListenerReceiver.instance;
    }

    public static HomeListenerReceiver getOrCreateInstance() {
        if (HomeListenerReceiver.instance == null) {
            HomeListenerReceiver.instance = new HomeListenerReceiver();
        }
        return HomeListenerReceiver.instance;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        if ((instance != null && !DeviceUtils.isAppRunning(context, context.getPackageName())) || !MixSDK.isInited()) {

            context.getApplicationContext().unregisterReceiver(instance);
            instance = null;

            return;
        }

        String action = intent.getAction();
        if (action != null) {
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                String reason = intent.getStringExtra(SYSTEM_REASON);
                if (TextUtils.equals(reason, SYSTEM_HOME_KEY)) {
                    FloatViewManager.getInstance().removeAllFloatViews();
                }
                else if (TextUtils.equals(reason, SYSTEM_RECENT_APPS)) {
                    FloatViewManager.getInstance().removeAllFloatViews();
                }
            }
        }
    }
}
