package com.dranolix.gamesdk.model.params;

/**
 * 屏幕方向类型
 */
public class OUniScreenType {
    // 横屏
    public static final int SCREEN_LAND = 1;
    // 竖屏
    public static final int SCREEN_PORT = 2;
}
