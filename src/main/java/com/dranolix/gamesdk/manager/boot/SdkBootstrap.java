package com.dranolix.gamesdk.manager.boot;

import android.app.Application;

import com.norlatro.layout.database.InterfacePrefs;

/**
 * Application 创建时的一次性初始化：写入接口加密方式与内置的总台密钥（与 MixSDK 共用 InterfacePrefs 的默认值）
 */
public class SdkBootstrap {

    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void start(Application application) {
        InterfacePrefs.initDefaults(application);
        initialized = true;
    }
}
