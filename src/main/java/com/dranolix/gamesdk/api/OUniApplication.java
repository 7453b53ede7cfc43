package com.dranolix.gamesdk.api;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

/**
 * 聚合SDK的Application：把 Application 的生命周期交给 OUniApi（在清单 application 的 android:name 中声明）
 */
public class OUniApplication extends Application {

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        OUniApi.appAttachBaseContext(this, base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        OUniApi.appOnCreate(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        OUniApi.onConfigurationChanged(this, newConfig);
    }
}
