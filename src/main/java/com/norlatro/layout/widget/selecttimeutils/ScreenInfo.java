package com.norlatro.layout.widget.selecttimeutils;

import android.app.Activity;

/**
 * 屏幕尺寸
 */
public class ScreenInfo {

    private final int height;

    public ScreenInfo(Activity activity) {
        height = activity.getResources().getDisplayMetrics().heightPixels;
    }

    public int getHeight() {
        return height;
    }
}
