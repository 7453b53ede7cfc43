package com.raldanor.juhe.face;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 生命周期模块（模块 5），接收 Application 与 Activity 的生命周期
 */
public interface IAppLife {

    void appAttachBaseContext(Application application, Context base);

    void appOnCreate(Application application);

    void onConfigurationChanged(Application application, Configuration configuration);

    void onCreate(Activity activity);

    void onStart(Activity activity);

    void onRestart(Activity activity);

    void onResume(Activity activity);

    void onPause(Activity activity);

    void onStop(Activity activity);

    void onDestroy(Activity activity);

    void onNewIntent(Activity activity, Intent intent);

    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults);

    void onBackPressed();
}
