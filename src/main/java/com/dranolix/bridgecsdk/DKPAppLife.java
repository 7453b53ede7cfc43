package com.dranolix.bridgecsdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.raldanor.juhe.face.IAppLife;

/**
 * Delegates IAppLife calls to DKPSDK; onCreate registers the CSDK login/logout/exit callbacks and binds the channel.
 */
public class DKPAppLife implements IAppLife {

    @Override
    public void appAttachBaseContext(Application application, Context base) {
        DKPSDK.getInstance().appAttachBaseContext(application, base);
    }

    @Override
    public void appOnCreate(Application application) {
        DKPSDK.getInstance().onAppCreate(application);
    }

    @Override
    public void onConfigurationChanged(Application application, Configuration configuration) {
        DKPSDK.getInstance().onAppConfigurationChanged(application, configuration);
    }

    @Override
    public void onCreate(Activity activity) {
        DKPSDK.getInstance().onCreate(activity);
    }

    @Override
    public void onStart(Activity activity) {
        DKPSDK.getInstance().onStart(activity);
    }

    @Override
    public void onRestart(Activity activity) {
        DKPSDK.getInstance().onRestart(activity);
    }

    @Override
    public void onResume(Activity activity) {
        DKPSDK.getInstance().onResume(activity);
    }

    @Override
    public void onPause(Activity activity) {
        DKPSDK.getInstance().onPause(activity);
    }

    @Override
    public void onStop(Activity activity) {
        DKPSDK.getInstance().onStop(activity);
    }

    @Override
    public void onDestroy(Activity activity) {
        DKPSDK.getInstance().onDestroy(activity);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        DKPSDK.getInstance().onNewIntent(activity, intent);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        DKPSDK.getInstance().onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        DKPSDK.getInstance().onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
    }

    @Override
    public void onBackPressed() {
        DKPSDK.getInstance().onBackPressed();
    }
}
