package com.raldanor.toast;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.raldanor.PUDApi;

/**
 * 吐司工具，无需传入 Context：使用 PUDApi.getApplication()，在主线程显示
 */
public class ToastUtils {

    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static void show(final Object msg) {
        if (msg == null || String.valueOf(msg).isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(PUDApi.getApplication(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
        } else {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(PUDApi.getApplication(), String.valueOf(msg), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }
}
