package com.norlatro.layout.util;

import android.content.Context;

/**
 * 屏幕尺寸与单位换算
 */
public class DensityUtil {

    /**
     * dp 转 px
     */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    public static int dp2px(Context context, float dpValue) { return dip2px(context, dpValue); }
    public static int dpToPx(Context context, float dpValue) { return dip2px(context, dpValue); }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * 底部弹出对话框的纵向位置：屏幕高度（窗口置于屏幕底部）
     */
    public static int getDialogOffsetY(Context context) { return getScreenHeight(context); }

    /**
     * 虚拟导航栏高度（px）
     */
    public static int getNavigationBarHeight(Context context) {
        int rid = context.getResources().getIdentifier("navigation_bar_height", "dimen", "android");
        return rid > 0 ? context.getResources().getDimensionPixelSize(rid) : 0;
    }
}
