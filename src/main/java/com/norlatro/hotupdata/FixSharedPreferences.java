package com.norlatro.hotupdata;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 热更补丁状态存储
 */
public class FixSharedPreferences {
    private static final String PREFS_NAME = "MixFixSDK_Patch";
    private static FixSharedPreferences instance;
    private SharedPreferences preferences;

    private FixSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static FixSharedPreferences getInstance(Context context) {
        if (instance == null)
            synchronized (FixSharedPreferences.class) {
                if (instance == null) {
                    instance = new FixSharedPreferences(context);
                }
            }
        return instance;
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    /** 未保存时返回 "" */
    public String loadKey(String key) {
        return preferences.getString(key, "");
    }
}
