package com.dranolix.gamesdk.juhe;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

import com.dranolix.gamesdk.manager.ModuleRegistry;
import com.raldanor.juhe.face.IAppLife;

/**
 * 生命周期 桥接：把 Application 与 Activity 的生命周期转发给模块 5
 */
public class LifecycleDispatcher {
    private static LifecycleDispatcher instance;
    private IAppLife lifeProvider;

    public static LifecycleDispatcher getInstance() {
        if (instance == null) {
            instance = new LifecycleDispatcher();
        }
        return instance;
    }


    public void bindProvider() {
        lifeProvider = (IAppLife) ModuleRegistry.getInstance().getProvider(5);
    }

    public void appAttachBaseContext(Application application, Context base) {
        if (lifeProvider != null) {
            lifeProvider.appAttachBaseContext(application, base);
        }
    }

    public void appOnCreate(Application application) {
        if (lifeProvider != null) {
            lifeProvider.appOnCreate(application);
        }
    }

    public void onConfigurationChanged(Application application, Configuration configuration) {
        if (lifeProvider != null) {
            lifeProvider.onConfigurationChanged(application, configuration);
        }
    }

    public void onCreate(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onCreate(activity);
        }
    }

    public void onStart(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onStart(activity);
        }
    }

    public void onRestart(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onRestart(activity);
        }
    }

    public void onResume(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onResume(activity);
        }
    }

    public void onPause(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onPause(activity);
        }
    }

    public void onStop(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onStop(activity);
        }
    }

    public void onDestroy(Activity activity) {
        if (lifeProvider != null) {
            lifeProvider.onDestroy(activity);
        }
    }

    public void onNewIntent(Activity activity, Intent intent) {
        if (lifeProvider != null) {
            lifeProvider.onNewIntent(activity, intent);
        }
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (lifeProvider != null) {
            lifeProvider.onActivityResult(activity, requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (lifeProvider != null) {
            lifeProvider.onRequestPermissionsResult(activity, requestCode, permissions, grantResults);
        }
    }

    public void onBackPressed() {
        if (lifeProvider != null) {
            lifeProvider.onBackPressed();
        }
    }
}
