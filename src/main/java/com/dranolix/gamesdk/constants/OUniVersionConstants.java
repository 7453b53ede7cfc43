package com.dranolix.gamesdk.constants;

/**
 * sdk编译版本号常量
 **/

public class OUniVersionConstants {
    /**
     * OUniSdk编译版本号
     */
    public static final String SDK_VERSION = "7.8";
}
