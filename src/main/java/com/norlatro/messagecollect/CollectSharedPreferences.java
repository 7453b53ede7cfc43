package com.norlatro.messagecollect;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 统计数据存储
 */
public class CollectSharedPreferences {
    /** 首次活跃时间 */
    public static final String APP_ACTIVE_FIRST_TIME = "APP_ACTIVE_FIRST_TIME";
    private static final String PREFS_NAME = "MixCollect_SY";
    private static CollectSharedPreferences instance;
    private SharedPreferences preferences;

    private CollectSharedPreferences(Context context) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static CollectSharedPreferences getInstance(Context context) {
        if (instance == null)
            synchronized (CollectSharedPreferences.class) {
                if (instance == null) {
                    instance = new CollectSharedPreferences(context.getApplicationContext());
                }
            }
        return instance;
    }

    public long loadLongKey(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }

    public void saveLongKey(String key, long value) {
        preferences.edit().putLong(key, value).commit();
    }
}
