package com.dranolix.gamesdk.manager.config;

import android.content.Context;

import com.norlatro.layout.database.InterfacePrefs;

/**
 * 聚合SDK的接口配置存储（加密方式、总台下发的密钥等），与 MixSDK 共用 InterfacePrefs
 */
public class SdkConfigStore {

    private static SdkConfigStore instance;

    public static SdkConfigStore getInstance() {
        if (instance == null) {
            instance = new SdkConfigStore();
        }
        return instance;
    }

    /**
     * 读取配置，未保存时返回 "default"
     */
    public String getString(String key) {
        return InterfacePrefs.getInstance().getStringValue(key);
    }

    public void saveString(Context context, String key, String value) {
        InterfacePrefs.getInstance().putString(context, key, value);
    }
}
