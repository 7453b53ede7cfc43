package com.raldanor.log;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 日志，开关由 PUDApi.initLog(app, debugLog, sdcardLog) 设置
 */
public class Logger {

    public static final String TAG = "pud_log";

    // 是否打印 Log
    public static boolean debugLog = false;
    // 是否保存日志到 sdcard
    public static boolean sdcardLog = false;

    public static void v(String msg) {
        if (debugLog) Log.v(TAG, msg);
        if (sdcardLog) writeLogFile("v", msg);
    }

    public static void d(String msg) {
        if (debugLog) Log.d(TAG, msg);
        if (sdcardLog) writeLogFile("d", msg);
    }

    public static void i(String msg) {
        if (debugLog) Log.i(TAG, msg);
        if (sdcardLog) writeLogFile("i", msg);
    }

    public static void w(String msg) {
        if (debugLog) Log.w(TAG, msg);
        if (sdcardLog) writeLogFile("w", msg);
    }

    public static void e(String msg) {
        if (debugLog) Log.e(TAG, msg);
        if (sdcardLog) writeLogFile("e", msg);
    }

    private static synchronized void writeLogFile(String type, String msg) {
        Date now = new Date();
        try {
            File logFile = new File(Environment.getExternalStorageDirectory(), "PudLog" + File.separator
                    + new SimpleDateFormat("yyyy-MM-dd").format(now) + File.separator + "Log.txt");
            logFile.getParentFile().mkdirs();
            FileOutputStream fos = new FileOutputStream(logFile, true);
            fos.write((type + "||||||" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(now) + "||||||" + msg + "\n").getBytes());
            fos.close();
        } catch (Exception e) {
            if (debugLog) e.printStackTrace();
        }
    }
}
