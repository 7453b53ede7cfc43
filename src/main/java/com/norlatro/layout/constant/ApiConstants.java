package com.norlatro.layout.constant;

import com.dranolix.gamesdk.constants.OUniConstants;
import com.norlatro.layout.bean.ScreenType;

/**
 * SDK接口常量及运行时参数（auth 时由 MixSDK 填充）
 */
public class ApiConstants {

    /** 平台id（pfmId/platId） */
    public static final String CHANNEL_ID = "1";
    /** 平台签名key */
    public static final String SIGN_KEY = "norlatro";
    /** 平台游戏id（pid/originalGamePid） */
    public static final String GAME_ID = "1001";
    /** 协议类型，大于0时上传 */
    public static final String PROTOCOL_TYPE = "0";

    /** 聚合渠道（DeepChannel） */
    public static String deepChannel = "";
    /** 聚合平台pid（Pid） */
    public static String deepPid;
    /** 聚合平台key（PKey） */
    public static String deepPKey;
    /** 聚合渠道key（ChannelKey） */
    public static String channelKey;
    /** 分包id（Introduction） */
    public static String introduction;

    /** 是否模拟器 0/1 */
    public static int emulatorFlag;
    /** imei */
    public static String imei;
    /** android_id */
    public static String androidId;
    /** mac */
    public static String mac;
    /** 机型 */
    public static String deviceModel;
    /** 手机号 */
    public static String phoneNumber;
    /** 系统语言 */
    public static String systemLanguage;

    /** 横竖屏 */
    public static int screenOrientation = ScreenType.SCREEN_LAND;

    /** 微信小程序appId / 原始id（下单时赋值） */
    public static String wxMiniProgramAppId;
    public static String wxMiniProgramOriginId;

    public static boolean isTestEnv = false;
    public static boolean isAltEnv = false;
    /** 功能开关（Switch），关闭时隐藏退出登录 */
    public static boolean functionSwitch = true;

    /** 在线客服 */
    public static final String onlineServiceUrl = "https://cs-h5.service.example/sdkWorkOrder.html";

    /**
     * 总台地址
     */
    public static String getGatewayUrl() {
        return OUniConstants.getApi();
    }

    /**
     * 聚合(深度)服务地址
     */
    public static String getApiBaseUrl() {
        return OUniConstants.getDeepApi();
    }
}
