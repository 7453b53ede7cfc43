package com.dranolix.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 热更补丁状态存储
 */
public class TMFixSharedPreferences {

    private static final String PREFS_NAME = "OUniFixPatch";
    private static TMFixSharedPreferences instance;
    private SharedPreferences preferences;

    private TMFixSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static TMFixSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new TMFixSharedPreferences(context);
        }
        return instance;
    }

    /**
     * 读取，未保存时返回空字符串
     */
    public String loadKey(String key) {
        return preferences.getString(key, "");
    }

    public void saveKey(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }

    public void removeKey(String key) {
        preferences.edit().remove(key).commit();
    }
}
