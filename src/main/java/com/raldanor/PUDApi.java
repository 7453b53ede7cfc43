package com.raldanor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.raldanor.log.Logger;
import com.raldanor.permission.PUDOnRequestPermissionsResultCallback;
import com.raldanor.permission.Permissioner;

import java.io.File;

/**
 * PUD 基础库入口：日志、插件 Hook、动态权限、安装 APK
 */
public class PUDApi {

    private static Application mApplication;

    /**
     * 初始化日志，并保存 Application
     * @param application
     * @param debugLog 是否打印 Log
     * @param sdcardLog 是否保存日志到 sdcard
     */
    public static void initLog(Application application, boolean debugLog, boolean sdcardLog) {
        mApplication = application;
        Logger.debugLog = debugLog;
        Logger.sdcardLog = sdcardLog;
    }

    /**
     * 当前进程的 Application：initLog 保存的，未初始化时取 ActivityThread.currentApplication()
     */
    public static Application getApplication() {
        if (mApplication != null) {
            return mApplication;
        }
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            Logger.e("PUDApi -- 获取 Application 失败：" + e);
            return null;
        }
    }

    /**
     * 插件 Activity Hook
     * 插件 Activity（$TransPluginActivity / $PortPluginActivity）已在宿主 AndroidManifest 中声明，按类名直接启动，无需 Hook
     * @param base
     */
    public static void initHook(Context base) {
        Logger.i("PUDApi -- initHook：插件 Activity 已在宿主中声明，无需 Hook");
    }

    /**
     * 动态权限申请
     * @param permissions (Manifest.permission.)
     * @param activity
     * @param requestId 未使用
     * @param resultCallback
     */
    public static Permissioner initPermission(String[] permissions, Activity activity, int requestId, PUDOnRequestPermissionsResultCallback resultCallback) {
        return new Permissioner(permissions, activity, requestId, resultCallback);
    }

    /**
     * 安装 APK，7.0 以上通过 FileProvider（authority: 包名.fileprovider）提供 content Uri
     * @param context
     * @param apkPath APK 文件路径
     */
    public static void installApk(Context context, String apkPath) {
        File apkFile = new File(apkPath);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        context.startActivity(intent);
    }
}
