/*
 * Holds mutable process-wide switches that start false or 0 until set; serverIndex must be set
 * before ApiEndpoints loads, because it is read only then.
 */
package com.lanritra.basicprj.common;

/**
 * SDK运行时全局标志位
 *
 */
public class AppFlags {

    /**
     * 是否打印调试日志
     */
    public static boolean debugLog;

    public static boolean skipHttpsVerify;

    public static boolean strictMode;

    /** 服务器序号，决定接入平台基础地址 */
    public static int serverIndex;
    public static boolean extraFlag;

    /**
     * 是否保存日志到sd卡
     */
    public static boolean sdcardLog;

    /** 资源包是否已拷贝 */
    public static boolean resourceReady;

    public static boolean resourceInitialized;

    /** 登录成功后是否再校验登录 */
    public static boolean needCheckLogin;

}
