package com.lanritra.basicprj.utils;

import android.os.Build;
import android.os.Environment;

import com.norlatro.layout.util.DeviceUtils;

/**
 * 设备相关工具，getDeviceId 等沿用 MixSDK 的 DeviceUtils
 */
public class DeviceUtil extends DeviceUtils {

    /**
     * 是否可用 AsyncTask.executeOnExecutor（Android 3.0 起）
     */
    public static boolean isHoneycombOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    /**
     * 设备型号，请求头 user_unit
     */
    public static String getUserUnit() {
        return Build.MODEL;
    }

    /**
     * sd卡是否可用
     */
    public static boolean isSdCardMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
