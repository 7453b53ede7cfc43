package com.norlatro.layout.widget.Bitmap;

import android.os.Build;

/**
 * 系统信息
 */
public final class SystemTool {

    private SystemTool() {
    }

    /**
     * 系统SDK版本
     */
    public static int getSDKVersion() {
        return Build.VERSION.SDK_INT;
    }
}
