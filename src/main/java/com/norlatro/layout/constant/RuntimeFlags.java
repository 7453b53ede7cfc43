package com.norlatro.layout.constant;

/**
 * SDK运行时标志位
 */
public class RuntimeFlags {
    /** 1:正式环境 2:测试环境 */
    public static int runMode = 1;
    /** 调试日志 */
    public static boolean debugLog = false;
    /** 是否聚合（深度）模式 */
    public static boolean isDeepMode = false;
    /** 微信小程序类型 0:正式 1:测试 2:体验 */
    public static int miniProgramType = 0;
}
