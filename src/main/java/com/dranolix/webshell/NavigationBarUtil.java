package com.dranolix.webshell;

import android.content.Context;

import com.norlatro.layout.util.DensityUtil;

public class NavigationBarUtil {

    /**
     * 获取底部虚拟导航栏（导航栏）高度，单位 px；没有时为 0
     */
    public static int getDaoHangHeight(Context context) {
        return DensityUtil.getNavigationBarHeight(context);
    }
}
