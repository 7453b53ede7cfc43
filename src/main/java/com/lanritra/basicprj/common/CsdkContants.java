package com.lanritra.basicprj.common;

/**
 * Csdk常量类
 *
 */
public class CsdkContants {

    /** 聚合分包ID字段key  */
    public static String DEEP_CHANNEL_ID = "11";

    /** 聚合分包类型  */
    public static String DEEP_PLANT_TYPE = "";

    /** 聚合分包值  */
    public static String DEEP_CHANNEL = "";

    /** csdk：PACKAGE_NAME  */
    public static String PACKAGE_NAME = "null";
    /** 功能开关  */
    public static boolean SWITCH_FUNCTION = true;

    /** 是否是全屏横屏  */
    public static boolean FULL_SCREEN = true;

    /** 横屏还是竖屏（声明在SCREEN_LAND之前，初始化时取到的是其默认值）  */
    public static int SCREEN_TYPE  = CsdkContants.SCREEN_LAND;

    /** 横屏  */
    public static int SCREEN_LAND  = 1;
    /** 竖屏  */
    public static int SCREEN_PORT = 2;

    /** Application级别的设备id */
    public static String APP_DEVICE_ID;

    /** 存放设备id的SP key */
    public static String SP_KEY_DEVICE_ID = "sp_key_device_id";

    /** 运营商id  */
    public static String OTHER = "";
    /** 子渠道id  */
    public static String SOURCEID = "";
    /** 分包id  */
    public static String INTRODUCTION = "";

    /** csdk：渠道ID  */
    public static String PID;
    /** csdk：渠道key  */
    public static String PKEY;

    /** 加密KEY-加解密使用的加密算法 */
    public static final String String_EncryptAlg = "String_EncryptAlg";
    /** 加密KEY-加解密使用的密钥 */
    public static final String String_RSA_General = "String_RSA_General";
    /** CipherMode_加密模式 */
    public static final String String_CipherMode = "String_CipherMode";
    /** 编码格式 */
    public static final String String_Encode = "String_Encode";

    /** 敏感数据普通接口的加密密钥 */
    public static final String String_VIPARA_General = "String_VIPARA_General";
    /** 敏感数据普通接口的加密向量 */
    public static final String String_iv_key_General = "String_iv_key_General";

    /** 敏感数据全部接口的加密密钥 */
    public static final String String_VIPARA_All = "String_VIPARA_All";
    /** 敏感数据全部接口的加密向量 */
    public static final String String_iv_key_All = "String_iv_key_All";

    /** 敏感数据用户信息接口的加密密钥 */
    public static final String String_VIPARA_Info = "String_VIPARA_Info";
    /** 敏感数据用户信息接口的加密向量 */
    public static final String String_iv_key_Info = "String_iv_key_Info";

    /** 动态开关-线上日志的key */
    public static String LOG_SWITCH_ONLINE_KEY = "log_switch_online_key";
    /** 动态开关-线上日志上传sd卡日志的key */
    public static String LOG_SWITCH_SDCARD_ONLINE_KEY = "log_switch_sdcard_online_key";

}
