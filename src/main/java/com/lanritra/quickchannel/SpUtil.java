package com.lanritra.quickchannel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 渠道本地存储（隐私协议同意标记、角色创建时间）
 */
public class SpUtil {

    private static final String SP_NAME = "quick_channel_sp";

    private static SpUtil spUtil;

    private final SharedPreferences preferences;

    private SpUtil(Context context) {
        preferences = context.getApplicationContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    public static SpUtil getInstance(Context context) {
        synchronized (SpUtil.class) {
            if (spUtil == null) {
                spUtil = new SpUtil(context);
            }
            return spUtil;
        }
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public void save(String key, boolean value) {
        preferences.edit().putBoolean(key, value).commit();
    }

    public String getString(String key, String defValue) {
        return preferences.getString(key, defValue);
    }

    public void save(String key, String value) {
        preferences.edit().putString(key, value).commit();
    }
}
