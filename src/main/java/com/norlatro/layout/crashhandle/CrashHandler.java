/*
 * Reports uncaught exceptions in a dialog. init stores the context and installs the handlers. Each
 * throwable refreshes the shared deviceInfo map, and handleException joins that map with the stack
 * trace chain and passes the text to showErrorDialog on the main thread. On the main thread a
 * posted task restarts Looper.loop after each throwable it catches; other threads reach
 * DefaultExceptionHandler. The dialog offers copy-to-clipboard and cancel. When no live activity
 * is available it is shown as an overlay window, first asking for the overlay permission where the
 * platform requires it.
 */
package com.norlatro.layout.crashhandle;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.WindowManager;

import com.raldanor.log.Logger;
import com.raldanor.permission_new.UsesPermission;
import com.raldanor.toast.ToastUtils;
import com.norlatro.layout.dialog.ConfirmDialog;
import com.norlatro.layout.manager.ActivityStack;
import com.norlatro.layout.util.DeviceInfo;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class CrashHandler {
    private static final String TAG = "CrashHandle";
    /**
     * Created lazily in getInstance; context and crashDialog are shared by every report.
     */
    private static CrashHandler instance;
    private Context context;
    private CrashDialog crashDialog;

    /**
     * Overwritten key by key on each crash, so it holds the values from the latest
     * collectDeviceInfo call.
     */
    private Map<String, String> deviceInfo = new HashMap<>();
    private DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
    private ConfirmDialog dialog;

    private CrashHandler() {
    }

    private void registerExceptionHandler() {
        // Returns early if our handler is already installed, so calling init again does not post a
        // second loop.
        if (Thread.getDefaultUncaughtExceptionHandler()
                instanceof DefaultExceptionHandler) {
            return;
        }
        // 主线程异常在此捕获后重新进入消息循环
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                while (true) {
                    try {
                        Looper.loop();
                    } catch (Throwable e) {
                        collectDeviceInfo();
                        handleException(e);
                    }
                }
            }
        });
        // Once the posted loop is running, main-thread throwables are caught there, so this
        // handler sees throwables from other threads.
        Thread.setDefaultUncaughtExceptionHandler(new DefaultExceptionHandler());
    }

    class DefaultExceptionHandler implements Thread.UncaughtExceptionHandler {
        @Override
        public void uncaughtException(Thread thread, Throwable throwable) {
            collectDeviceInfo();
            handleException(throwable);
        }
    }

    /**
     * Creates the single instance on first use; the inner check stops two threads that both saw
     * null from each creating one.
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 收集设备参数信息
     */
    public void collectDeviceInfo() {
        // Several entries read context, so init must have run before this.
        deviceInfo.put("手机厂商", String.valueOf(DeviceInfo.getBrand()));
        deviceInfo.put("手机型号", String.valueOf(DeviceInfo.getDeviceModel()));
        deviceInfo.put("系统版本号", "android " + DeviceInfo.getOsVersion());
        deviceInfo.put("应用名", DeviceInfo.getAppName(context));
        deviceInfo.put("包名", DeviceInfo.getPackageName(context));
        deviceInfo.put("版本名", DeviceInfo.getVersionName(context));
        deviceInfo.put("版本号", String.valueOf(DeviceInfo.getVersionCode(context)));
        // A fixed string, not read from the device.
        deviceInfo.put("子渠道sdk版本名", "3.9");
        deviceInfo.put("出错时间", dateFormat.format(new Date()));
    }

    public void init(Context context) {
        this.context = context;
        registerExceptionHandler();
    }

    /**
     * 提示错误消息
     */
    private void handleException(Throwable ex) {
        //错误消息
        final StringBuilder showErrorMsg = new StringBuilder();
        // HashMap iteration order, so the key=value lines come out in no fixed order, one per
        // line.
        for (Map.Entry<String, String> entry : deviceInfo.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            showErrorMsg.append(key + "=" + value + "\n");
        }

        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        ex.printStackTrace(printWriter);
        Throwable cause = ex.getCause();
        // Walks getCause until null and prints each cause's trace in full after the main trace.
        while (cause != null) {
            cause.printStackTrace(printWriter);
            cause = cause.getCause();
        }
        printWriter.close();
        String result = stringWriter.toString();
        showErrorMsg.append("\n" + result);
        Logger.e("NeverCrash:showErrorMsg" + showErrorMsg);
        // The dialog must be built on the main thread, so calls from other threads are posted to
        // it.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            showErrorDialog(showErrorMsg.toString());
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog(result);
                }
            });
        }
    }

    private void showErrorDialog(String message) {
        // Only one report dialog at a time: an earlier one is dismissed before the new one
        // replaces it.
        if (crashDialog != null) {
            dismissCrashDialog();
        }

        Activity topActivity = ActivityStack.getInstance().getFirstActivity();

        Context mContext = this.context;
        // A live activity is preferred as the dialog context; otherwise the context from init is
        // used.
        if (topActivity != null && !topActivity.isFinishing() && !topActivity.isDestroyed()) {
            mContext = topActivity;
        }
        crashDialog = new CrashDialog(mContext,
                "显示异常信息",
                message,
                "复制",
                "取消",
                (view) -> {
                    if (TextUtils.isEmpty(message.trim())) {
                        ToastUtils.show("(MixSDK)没有内容可复制");
                        return;
                    }
                    ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("crash msg", message);
                    if (clipboardManager != null) {
                        clipboardManager.setPrimaryClip(clip);
                    }

                    ToastUtils.show("(MixSDK)异常信息复制成功");

                    dismissCrashDialog();
                }, (view) -> {
            dismissCrashDialog();
        },
                (view) -> {
                    dismissCrashDialog();
                }
        );
        // Turned back on after the base class disabled it, so the back key can close the report.
        crashDialog.setCancelable(true);
        // An activity context can host an ordinary dialog window; any other context goes the
        // overlay route.
        if (mContext instanceof Activity && !((Activity) mContext).isFinishing()) {
            crashDialog.show();
        } else {
            showWithPermissionCheck(this.context, message);
        }
        crashDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                dismissCrashDialog();
            }
        });
    }

    public void showWithPermissionCheck(final Context context, String message) {
        // The overlay permission check applies only when both the device and the app's target are
        // Android 6.0 or later; otherwise the overlay is shown directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) {
            //android 6.0以上有权限申请机制
            if (!Settings.canDrawOverlays(context)) {
                UsesPermission usesPermission = new UsesPermission((Activity) this.context, context, Manifest.permission.SYSTEM_ALERT_WINDOW) {
                    @Override
                    protected void onComplete(ArrayList<String> allGranted, ArrayList<String> reqGranted,
                                              ArrayList<String> optGranted, ArrayList<String> optRejected,
                                              ArrayList<String> requestRejected) {
                        super.onComplete(allGranted, reqGranted, optGranted, optRejected, requestRejected);
                        // If the request ends with entries in optRejected, the report is copied to
                        // the clipboard and a toast is shown instead of the dialog.
                        if (optRejected != null && optRejected.size() > 0) {
                            ClipboardManager clipboardManager = (ClipboardManager) CrashHandler.this.context.getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("crash msg", message);
                            if (clipboardManager != null) {
                                clipboardManager.setPrimaryClip(clip);
                            }
                            ToastUtils.show("(MixSDK)程序异常，异常信息已复制，请联系客服");
                        } else {
                            showCrashDialog();
                        }
                    }
                };
                usesPermission.run();
            } else {
                showCrashDialog();
            }
        } else {
            showCrashDialog();
        }
    }

    private void showCrashDialog() {
        // The window type must be set before show; from Android 8.0, TYPE_APPLICATION_OVERLAY is
        // the type apps use for overlays.
        if (crashDialog.getWindow() != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                //android8.0以上使用TYPE_APPLICATION_OVERLAY
                crashDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else {
                crashDialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
            }
            crashDialog.show();
        }
    }

    private void dismissCrashDialog() {
        try {
            // The reference is cleared only when the dialog was showing; exceptions from dismiss
            // are dropped.
            if (crashDialog != null && crashDialog.isShowing()) {
                crashDialog.dismiss();
                crashDialog = null;
            }
        } catch (Exception e) {

        }
    }
}
