/*
 * Holds the SDK's shared configuration: fixed string keys, relative endpoint paths and base
 * addresses, plus non-final static fields such as game and platform ids and a signing key that
 * other code reads, for example ApiRequest reading PID and PKEY. getApi returns the base address
 * for the combined-interface call, and getDeepApi picks one of several base addresses from
 * SdkConfig.CONFIG_TYPE. Both select with a switch on the literal 1, so the https variant of each
 * pair is the one returned. Endpoint paths are appended directly to these base addresses, all of
 * which end in a slash. Folder names for update and patch storage are composed once, at class
 * load.
 */
package com.dranolix.gamesdk.constants;

import com.dranolix.gamesdk.model.params.OUniScreenType;

import java.io.File;

/**
 * OUniSdk常量
 **/
public class OUniConstants {
    // sdk内部使用的一些常量
    public final static String APPVERSION_KEY = "AppVersion";
    /**
     * Most of these key values equal their constant names, but NEXT_CHANNEL_KEY holds ChannelKey
     * and SHOW_PRIVACE_KEY starts in lower case, so any code matching on the text must use the
     * values, not the names.
     */
    public final static String DEBUG_KEY = "Debug";
    public final static String GAME_ID_KEY = "GameId";
    public final static String PID_KEY = "Pid";
    public final static String PKEY_KEY = "PKey";
    public final static String PARAM_KEY = "Param";
    public final static String GAME_NAME_KEY = "GameName";
    public final static String SCREEN_TYPE_KEY = "ScreenType";
    public final static String FULL_SCREEN_KEY = "FullScreen";
    public final static String DEEP_CHANNEL_KEY = "DeepChannel";
    public final static String NEXT_CHANNEL_KEY = "ChannelKey";
    public final static String SOURCE_ID_KEY = "SourceId";
    public final static String INTRODUCTION_KEY = "Introduction";
    public final static String OTHER_KEY ="Other";
    public final static String SWITCH_KEY ="Switch";
    public final static String SHOW_PRIVACE_KEY ="showPrivace";
    public final static String STRING_SHOWPRIVACE="String_ShowPrivace";


    /**
     * AES加密模式
     */
    public final static String String_CipherMode = "String_CipherMode";

    /**
     * 总台接口加密算法
     */
    public final static String String_EncryptAlg = "String_EncryptAlg";

    /**
     * 向量key
     */
    public final static String String_iv_key_General = "String_iv_key_General";

    /**
     * 向量key
     */
    public final static String String_iv_key_Info = "String_iv_key_Info";

    /**
     * 向量key
     */
    public final static String String_iv_key_All = "String_iv_key_All";

    /**
     * 向量值
     */
    public final static String String_VIPARA_All = "String_VIPARA_All";
    /**
     * Same group as String_VIPARA_All; the three names differ only by suffix, in parallel with the
     * three iv key names above.
     */
    public final static String String_VIPARA_Info = "String_VIPARA_Info";
    public final static String String_VIPARA_General = "String_VIPARA_General";

    /**
     * 换行符处理
     */
    public final static String String_Encode = "String_Encode";

    /**
     * 总台RSA
     */
    public final static String String_RSA_General = "String_RSA_General";

    /**
     * 游戏名
     */
    public static String GAME_NAME;
    /**
     * 游戏id
     */
    public static String GAME_ID;
    /**
     * 版本号
     */
    public static String APPVERSION;
    /**
     * 屏幕方向
     */
    public static int SCREEN_TYPE = OUniScreenType.SCREEN_LAND;
    /**
     * 游戏简介
     */
    public static String INTRODUCTION;
    /**
     * 是否是全屏
     */
    public static boolean FULL_SCREEN = true;
    /**
     * 游戏平台id
     */
    public static String PID;
    /**
     * 加密key
     */
    public static String PKEY;
    /**
     * Unlike the other parameter fields, PARAM starts as an empty string rather than null, so
     * reading it before it is assigned yields empty text.
     */
    public static String PARAM = "";
    /**
     * 渠道id
     */
    public static String DEEP_CHANNEL;

    /**
     * These have no initial value, so they stay null until some other code assigns them.
     */
    public static String NEXT_CHANNEL;
    public static String SOURCE_ID;
    public static String OTHER;

    //接口路径
    public static final String ENFORCE_URL_V1 = "api/checkUpdata";
    /**
     * The V1 and V2 paths differ only in the case of the first segment; ApiRequest chooses between
     * them with OUniApi.isV2JHUrl and appends the result to getDeepApi().
     */
    public static final String ENFORCE_URL_V2 = "Api/checkUpdata";
    public static final String HOT_FIX_URL_V1 = "api/hotUpdata";
    public static final String HOT_FIX_URL_V2 = "Api/hotUpdata";
    /**
     * ApiRequest.requestAllInterface appends this path to getApi(), not to getDeepApi().
     */
    public static final String All_INFOMATION_URL = "api/v1/handler";

    public static final int TYPE_AUTH = 1;

    public static final int TYPE_LOGIN = 2;
    public static final int TYPE_PAY = 3;
    public static final int TYPE_GET_INFO = 4;
    public static final int TYPE_APPLIFE = 5;

    public static final int TYPE_OTHER =6;


    /**
     * Each base address comes as an _OUT https and _IN http pair for the same host, and each ends
     * in a slash because endpoint paths are appended without a separator.
     */
    public static final String BASE_URL_API_OUT = "https://gateway.example/";

    public static final String BASE_URL_API_IN = "http://gateway.example/";

    public static final String BASE_URL_DEEPSDK_OUT  =  "https://server2.example/";
    public static final String BASE_URL_DEEPSDK_IN  = "http://server2.example/";

    public static final String BASE_URL_HXDEPPSDK_OUT  = "https://server8.example/";
    public static final String BASE_URL_HXDEPPSDK_IN  = "http://server8.example/";

    public static final String BASE_URL_DLDEPPSDK_OUT  = "https://server3.example/";
    public static final String BASE_URL_DLDEPPSDK_IN  = "http://server3.example/";

    public static final String BASE_URL_QQDEPPSDK_OUT  = "https://server10.example/";
    public static final String BASE_URL_QQDEPPSDK_IN  = "http://server10.example/";

    public static final String BASE_URL_YLDEPPSDK_OUT  = "https://server1.example/";
    public static final String BASE_URL_YLDEPPSDK_IN  = "http://server1.example/";

    public static final String BASE_URL_HXOSDEPPSDK_OUT  =  "https://server4.example/";
    public static final String BASE_URL_HXOSDEPPSDK_IN  = "http://server4.example/";

    public static final String BASE_URL_XZDEPPSDK_OUT  =  "https://server5.example/";
    public static final String BASE_URL_XZDEPPSDK_IN  = "http://server5.example/";

    public static final String BASE_URL_624DEPPSDK_OUT  =  "https://server11.example/";
    public static final String BASE_URL_624DEPPSDK_IN  = "http://server11.example/";

    public static final String BASE_URL_116DEPPSDK_OUT  =  "https://server6.example/";
    public static final String BASE_URL_116DEPPSDK_IN  = "http://server6.example/";

    public static final String BASE_URL_TMDEPPSDK_OUT  =  "https://server7.example/";
    public static final String BASE_URL_TMDEPPSDK_IN  = "http://server7.example/";

    public static final String BASE_URL_QPDEPPSDK_OUT  =  "https://server9.example/";
    public static final String BASE_URL_QPDEPPSDK_IN  = "http://server9.example/";

    // 聚合SDK类型，getDeepApi 据此选择服务地址
    public static final int CONFIG_TYPE_YLJH = 1;
    public static final int CONFIG_TYPE_ZZYD = 2;
    public static final int CONFIG_TYPE_DLJH = 3;
    public static final int CONFIG_TYPE_HXOS = 4;
    public static final int CONFIG_TYPE_XZJH = 5;
    public static final int CONFIG_TYPE_116JH = 6;
    public static final int CONFIG_TYPE_TMJH = 7;
    public static final int CONFIG_TYPE_HXJH = 8;
    /**
     * No branch in getDeepApi tests 8, so type 8 reaches its final fallback, which returns the HX
     * address.
     */
    public static final int CONFIG_TYPE_QP = 9;
    public static final int CONFIG_TYPE_QQ = 10;
    public static final int CONFIG_TYPE_624 = 11;

    // 地址类型：外网(https)/内网(http)
    public static final int CONFIG_TYPE_OUT = 1;
    /**
     * The switches in getApi and getDeepApi test these two values, but each switch uses the
     * literal 1 as its selector, so the CONFIG_TYPE_OUT case is the one matched.
     */
    public static final int CONFIG_TYPE_IN = 2;

    /**
     * Returns the combined-interface base address; with the selector fixed at 1, the result is
     * BASE_URL_API_OUT.
     */
    public static String getApi() {
        switch (1) {
            case CONFIG_TYPE_OUT:
                return BASE_URL_API_OUT;
            case CONFIG_TYPE_IN:
                return BASE_URL_API_IN;
            default:
                return BASE_URL_API_OUT;
        }
    }

    /**
     * Maps SdkConfig.CONFIG_TYPE to a base address by comparing it with literal numbers that match
     * the CONFIG_TYPE_ constants: 1 YL, 2 DEEPSDK, 3 DL, 4 HXOS, 5 XZ, 6 116, 7 TM, 9 QP, 10 QQ
     * and 11 624. Any other value, 8 included, falls through to the HX address at the end. For
     * example, CONFIG_TYPE 6 returns BASE_URL_116DEPPSDK_OUT.
     */
    public static String getDeepApi() {
        if(SdkConfig.CONFIG_TYPE == 1){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_YLDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_YLDEPPSDK_IN;
                default:
                    return BASE_URL_YLDEPPSDK_OUT;
            }
        }if(SdkConfig.CONFIG_TYPE == 3){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_DLDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_DLDEPPSDK_IN;
                default:
                    return BASE_URL_DLDEPPSDK_OUT;
            }
        }
        else if(SdkConfig.CONFIG_TYPE == 2){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_DEEPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_DEEPSDK_IN;
                default:
                    return BASE_URL_DEEPSDK_OUT;
            }
        }else if(SdkConfig.CONFIG_TYPE == 5){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_XZDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_XZDEPPSDK_IN;
                default:
                    return BASE_URL_XZDEPPSDK_OUT;
            }
        }else if(SdkConfig.CONFIG_TYPE == 6){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_116DEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_116DEPPSDK_IN;
                default:
                    return BASE_URL_116DEPPSDK_OUT;
            }
        }else if(SdkConfig.CONFIG_TYPE == 7){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_TMDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_TMDEPPSDK_IN;
                default:
                    return BASE_URL_TMDEPPSDK_OUT;
            }
        }else if(SdkConfig.CONFIG_TYPE == 4){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_HXOSDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_HXOSDEPPSDK_IN;
                default:
                    return BASE_URL_HXOSDEPPSDK_OUT;
            }
        }else if(SdkConfig.CONFIG_TYPE == 10){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_QQDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_QQDEPPSDK_IN;
                default:
                    return BASE_URL_QQDEPPSDK_OUT;
            }
        }else if(SdkConfig.CONFIG_TYPE == 11){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_624DEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_624DEPPSDK_IN;
                default:
                    return BASE_URL_624DEPPSDK_OUT;
            }
        }else if (SdkConfig.CONFIG_TYPE == 9){
            switch (1) {
                case CONFIG_TYPE_OUT:
                    return BASE_URL_QPDEPPSDK_OUT;
                case CONFIG_TYPE_IN:
                    return BASE_URL_QPDEPPSDK_IN;
                default:
                    return BASE_URL_QPDEPPSDK_OUT;
            }
        }
        // This is the fallback for every CONFIG_TYPE value not tested above.
        switch (1) {
            case CONFIG_TYPE_OUT:
                return BASE_URL_HXDEPPSDK_OUT;
            case CONFIG_TYPE_IN:
                return BASE_URL_HXDEPPSDK_IN;
            default:
                return BASE_URL_HXDEPPSDK_OUT;
        }
    }

    public static String YD_FOLDER_PATH = "OUniApi";
    public static String YD_FIX_PATH = "OUniFixPatch";
    public static String YD_APK_PATH = "OUniApkTemp";
    /**
     * Built from the two fields above during class initialisation, for example OUniApi/OUniApkTemp
     * where the separator is a slash. Later assignments to YD_FOLDER_PATH or YD_APK_PATH do not
     * change these derived values.
     */
    public static String YD_APKDOWNLOAD_DIR = YD_FOLDER_PATH + File.separator + YD_APK_PATH;
    public static String YD_FIX_DIR = YD_FOLDER_PATH + File.separator + YD_FIX_PATH;

    public static String YD_FIX_ZIP_NAME = "OUniFixPackage.zip";
    public static String YD_RES_NAME = "OUniResApk.apk";
    public static String YD_FIX_NAME = "OUniFixPatch.apk";

    public static String YD_LOG_PATH = "Log";
    public static String YD_CRASH_PATH = "Crash";
    //包名
    public static String PACKAGE_NAME = "null";

    //深度SDK配置字段
    public static String SUPER_CHANNEL_ID = "11";

    /**
     * These relative paths are appended to getDeepApi(); ApiRequest.requestActiveInfo builds its
     * address from DEEP_ACTIVEINFO_URL this way.
     */
    public static String DEEP_LOGIN_URL = "Api/login";
    public static String DEEP_CREATE_ORDER_URL = "Api/buildOrder";
    public static String DEEP_SUBMITROLE_URL = "Api/getRole";
    public static String DEEP_ACTIVEINFO_URL = "Api/activeInfo";
}
