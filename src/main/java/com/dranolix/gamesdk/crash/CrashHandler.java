/*
 * Installs a singleton as the process-wide uncaught-exception handler. On a crash it gathers the
 * app version, the API level and the Build fields, writes them with the stack traces to a
 * timestamped log file on external storage, resets AuthCallbackHolder and kills the process. init
 * must run first, because it stores the Context used for both collection and killing. It also
 * keeps the previous default handler, which is only invoked when handleException returns false,
 * that is, for a null Throwable.
 */
package com.dranolix.gamesdk.crash;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.util.Log;

import com.dranolix.gamesdk.constants.OUniConstants;
import com.dranolix.gamesdk.manager.AuthCallbackHolder;
import com.dranolix.gamesdk.utils.TelephoneUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler implements Thread.UncaughtExceptionHandler {

    //上下文
    private Context mContext = null;
    //单例
    private static CrashHandler instance = null;

    //手机信息
    private Map<String, String> deviceInfo = new HashMap<String, String>();

    //日志格式
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");

    //系统自带的Handler
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHandler() {
    }

    /**
     * Creates the handler on the first call and returns the same one afterwards.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    /**
     * 手机信息
     *
     * @param context
     */
    private void collectDeviceInfo(Context context) {
        //包管理器
        PackageManager packageManager = context.getPackageManager();
        // A NameNotFoundException skips the rest of this block, including the Build field loop, so
        // only entries already in deviceInfo get logged.
        try {
            //获取信息
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
            if (packageInfo != null) {
                //版本
                String versionName = packageInfo.versionName + "";
                String versionCode = packageInfo.versionCode + "";
                //api
                String sdk_version = Build.VERSION.SDK_INT + "";

                // These keys end in a full-width colon, so the log lines read like
                // "versionName：=...".
                deviceInfo.put("versionName：", versionName);
                deviceInfo.put("versionCode：", versionCode);
                deviceInfo.put("VERSION.SDK_INT：", sdk_version);
            }
            //反射
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                try {
                    //得到该字段值
                    Object object = field.get(null);
                    String value = object.toString();
                    deviceInfo.put(name, value);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("DLSuperCrashHandler", "an error occured when collect package info", e);
            e.printStackTrace();
        }
    }

    /**
     * Returns false only for a null Throwable. Every other crash is fully handled here.
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        //启动带Looper的线程
        new Thread() {
            @Override
            public void run() {
                // Starts a separate thread that prepares a Looper and loops it without quitting.
                // The collection and logging below run at the same time on the crashing thread.
                Looper.prepare();
                Looper.loop();
            }
        }.start();

        //获取信息
        collectDeviceInfo(mContext);
        //打印异常信息
        ex.printStackTrace();
        //保存在本地
        saveCrashLog(ex);
        return true;
    }

    /**
     * 保存信息在本地
     *
     * @param ex
     * @return
     */
    private String saveCrashLog(Throwable ex) {
        try {
            // The report has one "key=value" line per device entry, then each nested cause's
            // trace, then ex's full trace. Because ex's own trace also prints its causes, they
            // appear twice.
            StringBuffer sb = new StringBuffer();
            for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                sb.append(key + "=" + value + "\n");
            }

            StringWriter writer = new StringWriter();
            PrintWriter printWriter = new PrintWriter(writer);
            Throwable cause = ex.getCause();
            while (cause != null) {
                cause.printStackTrace(printWriter);
                cause = cause.getCause();
            }
            printWriter.close();
            String result = writer.toString();

            StringWriter writer2 = new StringWriter();
            PrintWriter printWriter2 = new PrintWriter(writer2);
            ex.printStackTrace(printWriter2);
            sb.append(result + "\n" + writer2.toString());

            writer2.close();
            printWriter2.close();

            //保存文件
            String time = dateFormat.format(new Date());
            // The timestamp follows dateFormat, which gives names of the form
            // crash_yyyy-MM-dd_HH-mm-ss.log.
            String fileName = "crash_" + time + ".log";

            // The file is written only when TelephoneUtil reports an SD card. The file name is
            // returned either way.
            if (TelephoneUtil.hasSDCard()) {
                String path = Environment.getExternalStorageDirectory()
                        .getAbsolutePath() + File.separator + OUniConstants.YD_FOLDER_PATH + File.separator + OUniConstants.YD_CRASH_PATH + File.separator + OUniConstants.PACKAGE_NAME;

                File dir = new File(path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }

                FileOutputStream fos = new FileOutputStream(path + File.separator + fileName);
                fos.write(sb.toString().getBytes());
                fos.close();
            }
            return fileName;
        } catch (Exception e) {
            // Any I/O or other failure is logged and makes the method return null. handleException
            // ignores this result.
            e.printStackTrace();
            Log.e("DLSuperCrashHandler", "an error occured while writing log file...", e);
        }
        return null;
    }

    /**
     * 初始化，将自己设为默认的异常处理器
     *
     * @param mContext
     */
    public void init(Context mContext) {
        // The previous default handler must be read before replacing it, otherwise this handler
        // would only ever find itself.
        this.mContext = mContext;
        //获得Handler
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

        //设置Handler为自己
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        //如果未能处理
        if (!handleException(ex) && defaultHandler != null) {
            defaultHandler.uncaughtException(thread, ex);
        } else {
            // Reached whenever handleException returned true or no previous handler exists. The
            // auth state is reset first, then the app's background processes and its own pid are
            // killed.
            AuthCallbackHolder.getInstance().reset();

            //杀死进程
            ActivityManager manager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            manager.killBackgroundProcesses(mContext.getPackageName());
            Process.killProcess(Process.myPid());
            System.exit(1);
        }
    }
}
