package com.dranolix.bridgedeepmix;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.raldanor.juhe.face.IAppLife;

/**
 * 生命周期操作类，Application创建时初始化，onResume显示悬浮球，onPause隐藏悬浮球
 */

public class DKPAppLife implements IAppLife {
    @Override
    public void appAttachBaseContext(Application application, Context context) {

    }

    @Override
    public void appOnCreate(Application application) {
        DKPSDK.getInstance().onAppCreate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {

    }

    @Override
    public void onCreate(Activity activity) {

    }

    @Override
    public void onStart(Activity activity) {

    }

    @Override
    public void onRestart(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {
        DKPSDK.getInstance().showFloatView(activity);
    }

    @Override
    public void onPause(Activity activity) {
        DKPSDK.getInstance().closeFloatView(activity);
    }

    @Override
    public void onStop(Activity activity) {

    }

    @Override
    public void onDestroy(Activity activity) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {

    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onBackPressed() {

    }
}
