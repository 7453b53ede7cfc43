package com.norlatro.layout.constant;

/**
 * 客服中心常量
 */
public class SdkConstants {
    public static final String platId = ApiConstants.CHANNEL_ID;
    public static final String gameId = ApiConstants.GAME_ID;
    /** 客服类型描述 */
    public static String serviceTypeDesc;
}
