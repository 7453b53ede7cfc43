package com.dranolix.gamesdk.api;

import android.app.Activity;
import android.util.Log;

import com.dranolix.gamesdk.manager.SdkManager;

/**
 * 聚合SDK自身对主界面生命周期的处理
 */
class OUniActivityCompat {
    private static final String TAG = "OUniActivityCompat";

    /**
     * 主界面销毁时关闭SDK仍在显示的弹窗，避免窗口泄漏
     */
    static void onDestroy() {
        SdkManager.getInstance().dismissAuthPrivaceDialog();
        SdkManager.getInstance().dismissUserAgreementDialog();
    }

    /**
     * 聚合SDK的权限申请由引导页自行处理，这里只记录结果
     */
    static void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        if (OUniApi.isDebug()) {
            Log.i(TAG, "onRequestPermissionsResult requestCode:" + requestCode + " permissions:" + permissions.length);
        }
    }
}
