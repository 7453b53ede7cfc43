package com.norlatro.layout.util.notch;

import android.content.Context;

/**
 * 刘海屏判断与高度（华为 HwNotchSizeUtil）
 */
public class NotchUtil extends HuaweiNotchUtil {

    public static boolean hasNotch(Context context) {
        return hasNotchInScreen(context);
    }

    public static int getNotchHeight(Context context) {
        return getNotchSize(context)[1];
    }
}
