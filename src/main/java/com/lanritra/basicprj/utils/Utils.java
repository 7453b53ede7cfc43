/*
 * Reads application metadata and the PID entry from an asset config file, labels the current
 * thread for LogUtil, and turns on hidden logging switches after rapid repeated taps. The tap
 * detector keeps its state in two static fields shared by all callers of darkSwitchMenuOfLog.
 */
package com.lanritra.basicprj.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.Toast;

import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.CsdkContants;
import com.norlatro.layout.database.PrefsStore;

import java.io.InputStream;
import java.util.Properties;

public class Utils {
    /**
     * Time of the previous tap and the count of consecutive taps each under two seconds apart,
     * used only by darkSwitchMenuOfLog.
     */
    private static long lastClickTime;
    private static int clickCount = 0;

    /**
     * Returns an empty string when the package lookup fails, null when the key is absent, and
     * otherwise the value's toString, so a numeric metadata value comes back as text.
     */
    public static String getApplicationMetaData(Context context, String key) {
        String value = null;
        ApplicationInfo applicationInfo = null;
        try {
            applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (applicationInfo != null) {
            if (applicationInfo.metaData != null && applicationInfo.metaData.get(key) != null) value = applicationInfo.metaData.get(key).toString();
        } else value = "";
        return value;
    }

    /**
     * 获取渠道渠道中metadata参数
     *
     * @param activity
     * @param paramHead
     * @return
     */
    public static String getMetaDataParam(Activity activity, String paramHead) {
        // An absent or null metadata value is returned as an empty string rather than null.
        ApplicationInfo appInfo = null;
        try {
            appInfo = activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Object rawVal = appInfo.metaData.get(paramHead);
        String paramVal = rawVal == null ? null : rawVal.toString();
        if (paramVal == null) {
            paramVal = "";
        }
        return paramVal;
    }

    /**
     * 获取渠道PID平台编码
     *
     * @param context Context对象
     * @return
     */
    public static String getPID(Context context) {
        // Reads AileCSdkConfig.ini, loaded from an InputStream and so decoded as ISO-8859-1; a
        // missing file or PID key is logged and gives an empty string.
        String PID = "";
        Properties prop = new Properties();
        InputStream in = null;
        try {
            in = context.getResources().getAssets().open("AileCSdkConfig.ini");
            prop.load(in);
            PID = prop.get("PID").toString();
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.e(e.getMessage());
        }
        return PID;
    }

    /**
     * 判断当前线程是主线程还是子线程
     *
     * @return 主，子
     */
    public static String isMainThread() {
        // Compares the main looper's thread id with the current thread id; the label is embedded
        // in every LogUtil logcat line.
        String s = "主";
        boolean ret = true;
        ret = Looper.getMainLooper().getThread().getId() == Thread.currentThread().getId() ? true : false;
        if (ret) s = "主";
        else {
            s = "子";
        }
        return s;
    }


    /**
     * 连续快速点击时打开日志开关
     * @param activity
     */
    public static void darkSwitchMenuOfLog(Activity activity){
        // Each tap less than two seconds after the previous one adds one; a longer gap resets the
        // count to 0. After a pause, 13 quick taps reach 12 and enable logcat logging, and 19
        // reach 18, enabling SD card logging and resetting the count; both switches are also saved
        // to PrefsStore.
        long clickTimeInMillis = System.currentTimeMillis();
        if (clickTimeInMillis - lastClickTime < 2 * 1000) {
            lastClickTime = clickTimeInMillis;
            clickCount++;
            if (clickCount == 12) {
                Toast.makeText(activity, "Tips:Click too frequently!", Toast.LENGTH_SHORT).show();
                PrefsStore.getInstance(activity).putBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY, true);
                AppFlags.debugLog = true;
            } else if (clickCount == 18) {
                Toast.makeText(activity, "Tips:Click too too frequently!", Toast.LENGTH_SHORT).show();
                PrefsStore.getInstance(activity).putBoolean(CsdkContants.LOG_SWITCH_SDCARD_ONLINE_KEY, true);
                AppFlags.sdcardLog = true;
                clickCount = 0;
            }
        } else {
            lastClickTime = clickTimeInMillis;
            clickCount = 0;
        }
    }



}
