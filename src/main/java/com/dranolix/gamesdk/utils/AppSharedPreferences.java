package com.dranolix.gamesdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 聚合SDK的本地标记存储
 */
public class AppSharedPreferences {

    private static final String PREFS_NAME = "OUniApp";
    private static AppSharedPreferences instance;
    private SharedPreferences preferences;

    private AppSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static AppSharedPreferences getInstance(Context context) {
        if (instance == null) {
            instance = new AppSharedPreferences(context);
        }
        return instance;
    }

    public boolean loadBooleanKey(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void saveBooleanKey(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }
}
