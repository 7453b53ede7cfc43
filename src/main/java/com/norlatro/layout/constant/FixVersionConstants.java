package com.norlatro.layout.constant;

/**
 * 热更版本常量
 */
public class FixVersionConstants {
    /** 内置补丁版本号 */
    public static final String SDK_VERSION = "1.0";
}
