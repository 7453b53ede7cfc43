/*
 * Stand-in for QuickSDK (com.quicksdk, the host SDK of the quick build; not served by any registry).
 * Only the surface the project calls.
 */
package com.quicksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.quicksdk.utility.AppConfig;

/**
 * init succeeds when a product code and key are given; the privacy prompt is agreed; exit answers success.
 */
public class Sdk {

    private static Sdk instance;

    public static Sdk getInstance() {
        if (instance == null) {
            instance = new Sdk();
        }
        return instance;
    }

    public void registerGlobalReceiver(Context context) {
    }

    public void onCreate(Activity activity) {
    }

    public void showPrivace(Activity activity, final BaseCallBack callBack) {
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public void init(Activity activity, final String productCode, String productKey) {
        final boolean ok = !TextUtils.isEmpty(productCode) && !TextUtils.isEmpty(productKey);
        if (ok) {
            AppConfig.getInstance().setProductCode(productCode);
        }
        QuickSDK.post(new Runnable() {
            @Override
            public void run() {
                if (QuickSDK.getInstance().initNotifier == null) {
                    return;
                }
                if (ok) {
                    QuickSDK.getInstance().initNotifier.onSuccess();
                } else {
                    QuickSDK.getInstance().initNotifier.onFailed("productCode or productKey is empty", "");
                }
            }
        });
    }

    /**
     * No exit UI of its own: answers at once.
     */
    public void exit(Activity activity) {
        if (QuickSDK.getInstance().exitNotifier != null) {
            QuickSDK.getInstance().exitNotifier.onSuccess();
        }
    }

    public void onStart(Activity activity) {
    }

    public void onResume(Activity activity) {
    }

    public void onRestart(Activity activity) {
    }

    public void onStop(Activity activity) {
    }

    public void onPause(Activity activity) {
    }

    public void onDestroy(Activity activity) {
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
    }

    public void onNewIntent(Intent intent) {
    }
}
