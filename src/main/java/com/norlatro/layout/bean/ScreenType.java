package com.norlatro.layout.bean;

/**
 * 屏幕方向
 */
public class ScreenType {
    /** 横屏 */
    public static final int SCREEN_LAND = 1;
    /** 竖屏 */
    public static final int SCREEN_PORT = 2;
}
