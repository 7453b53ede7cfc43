/*
 * Logs messages to logcat and to dated files, each output gated by a shared flag in AppFlags. The
 * flags come from YL-CsdkPramsConfig.ini through FileUtil, from initLog, or from
 * Utils.darkSwitchMenuOfLog. Each logcat line is tagged with the main or worker thread label from
 * Utils.isMainThread, and file entries go through FileUtil.writeCharToLogFile with a type tag such
 * as iData or eData.
 */
package com.lanritra.basicprj.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.lanritra.basicprj.common.AppFlags;
import com.lanritra.basicprj.common.CsdkContants;
import com.norlatro.layout.database.PrefsStore;

public class LogUtil {

    public static final String TAG = "csdk_log";

    /**
     * 根据配置文件切换动态是否打印Log和保存日志到sdcard
     *
     * @param context
     */
    private static void initLogFlags(Context context){
        // Missing or unreadable values become "false"; Boolean.parseBoolean is true only for
        // "true" ignoring case, so "1" or "yes" turn logging off.
        String debugLog = "false";
        try {
            debugLog = FileUtil.getStrConfigFassets(context, "CHANNEL_LOG");
            if (debugLog == null) {
                debugLog = "false";
            }
        } catch (Exception e) {
            debugLog = "false";
        } finally {
            // Runs in finally so the flag is always assigned, even after an exception.
            AppFlags.debugLog = Boolean.parseBoolean(debugLog);
        }
        String sdcardLog = "false";
        try {
            sdcardLog = FileUtil.getStrConfigFassets(context, "CHANNEL_SDCARD_LOG");
            if (sdcardLog == null) {
                sdcardLog = "false";
            }
        } catch (Exception e) {
            sdcardLog = "false";
        } finally {
            AppFlags.sdcardLog = Boolean.parseBoolean(sdcardLog);
        }
    }
    public static void i(String msg) {
        // A null or empty message is logged as an empty string.
        msg = TextUtils.isEmpty(msg)?"":msg;
        if (AppFlags.debugLog) Log.i(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
        if (AppFlags.sdcardLog)
            FileUtil.writeCharToLogFile("iData", msg);
    }

    public static void d(String msg) {
        msg = TextUtils.isEmpty(msg)?"":msg;
        if (AppFlags.debugLog) Log.d(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
        if (AppFlags.sdcardLog)
            FileUtil.writeCharToLogFile("dData", msg);
    }

    /**
     * The custom tag is used only for logcat; the file entry is written under dData without it.
     */
    public static void d(String tag, String msg) {
        msg =TextUtils.isEmpty(msg)?"":msg;
        if (AppFlags.debugLog) Log.d(tag, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
        if (AppFlags.sdcardLog)
            FileUtil.writeCharToLogFile("dData", msg);
    }

    public static void e(String msg) {
        msg = TextUtils.isEmpty(msg)?"":msg;
        if (AppFlags.debugLog) Log.e(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
        if (AppFlags.sdcardLog) FileUtil.writeCharToLogFile("eData", msg);
    }

    public static void w(String msg) {
        msg =TextUtils.isEmpty(msg)?"":msg;
        if (AppFlags.debugLog) Log.w(TAG, "----【" + Utils.isMainThread() + "】【" + msg + "】----");
        if (AppFlags.sdcardLog) FileUtil.writeCharToLogFile("wData", msg);
    }


    /**
     * 初始化上线之前的开关
     */
    @Deprecated
    public static void initLog(Context context) {
        // Only an exact "true" or "false" is applied, and it is also saved to PrefsStore; any
        // other value or an exception leaves the current flag as it is.
        try {
            String flagStr = FileUtil.getStrConfigFassets(context, "CSDK_LOGCAT_SWITCH");
            if ("false".equals(flagStr) || "true".equals(flagStr)) {
                //如果有配置上面参数，则遵照配置中的参数设置日志开关并保存到本地

                boolean logFlag = Boolean.parseBoolean(flagStr);
                AppFlags.debugLog = logFlag;
                PrefsStore.getInstance(context).putBoolean(CsdkContants.LOG_SWITCH_ONLINE_KEY, logFlag);
            }
        } catch (Exception e) {
        }
    }
}
