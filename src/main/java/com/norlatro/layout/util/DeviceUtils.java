package com.norlatro.layout.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.InputMethodManager;

import java.util.List;

/**
 * 设备、界面相关工具
 */
public class DeviceUtils {

    /**
     * 是否可用 AsyncTask.executeOnExecutor(THREAD_POOL_EXECUTOR)（Android 3.0 起）
     */
    public static boolean isThreadPoolSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
    }

    // 各处调用的同一判断
    public static boolean canExecuteOnExecutor() { return isThreadPoolSupported(); }
    public static boolean canUseThreadPool() { return isThreadPoolSupported(); }
    public static boolean isExecutorSupported() { return isThreadPoolSupported(); }
    public static boolean isParallelExecutorEnabled() { return isThreadPoolSupported(); }
    public static boolean shouldUseParallel() { return isThreadPoolSupported(); }
    public static boolean supportsExecuteOnExecutor() { return isThreadPoolSupported(); }
    public static boolean supportsExecutor() { return isThreadPoolSupported(); }
    public static boolean supportsThreadPoolExecutor() { return isThreadPoolSupported(); }
    public static boolean useThreadPool() { return isThreadPoolSupported(); }
    public static boolean useThreadPoolExecutor() { return isThreadPoolSupported(); }

    /**
     * 设备厂商
     */
    public static String getDeviceManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 设备品牌
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本号，如 "14"
     */
    public static String getAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 系统API级别
     */
    public static int getApiLevel() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkVersion() { return getApiLevel(); }

    /**
     * 设备标识（ANDROID_ID）
     */
    public static String getDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static String getDeviceInfo(Context context) { return getDeviceId(context); }

    /**
     * 指定包名的进程是否在运行
     */
    public static boolean isAppRunning(Context context, String packageName) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.processName.equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 界面已不能再挂悬浮窗（所在 Activity 正在结束）
     */
    public static boolean isBlockedDevice(Context context) {
        Activity activity = findActivity(context);
        return activity != null && activity.isFinishing();
    }

    /**
     * 取 Context 所属的 Activity，没有则返回 null
     */
    public static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static Activity getActivity(Context context) { return findActivity(context); }
    public static Activity getScreenSize(Context context) { return findActivity(context); }

    /**
     * 隐藏软键盘
     */
    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void hideSoftInput(Context context, View view) { hideKeyboard(context, view); }
    public static void hideSoftKeyboard(Context context, View view) { hideKeyboard(context, view); }
    public static void applyDecorView(Context context, View view) { hideKeyboard(context, view); }

    /**
     * 弹出软键盘
     */
    public static void showSoftInput(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        view.requestFocus();
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static void showSoftKeyboard(Context context, View view) { showSoftInput(context, view); }

    /**
     * 点击缩放动画
     */
    public static void animateClick(Context context, View view) {
        ScaleAnimation animation = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f,
                ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setDuration(100);
        animation.setRepeatCount(1);
        animation.setRepeatMode(ScaleAnimation.REVERSE);
        view.startAnimation(animation);
    }
}
