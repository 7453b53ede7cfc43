/*
 * Provides one process-wide key-value store backed by a private SharedPreferences file, together
 * with the key names that callers use. Every write goes through one shared Editor and is committed
 * at once. Reads go straight to the SharedPreferences instance, and typed getters return a
 * caller-supplied default when a key is absent.
 */
package com.norlatro.layout.database;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static final String KEY_INTRODUCTION = "INTRODUCTION";
    public static final String KEY_SOURCE_ID = "SOURCEID";
    /**
     * SharedPreferences文件名称
     */
    private static final String PREFS_NAME = "NorlaTroSDK_Channel_SY";
    public static String KEY_OTHER = "OTHER";
    public static String KEY_LAST_LOGIN_NAME = "LAST_LGOIN_NAME";
    public static String KEY_IS_AUTO_LOGIN = "IS_AUTO_LOGIN";
    public static String KEY_APP_RESOURCE_INIT_STATUS = "APP_RESOURCE_INIT_STATUS";
    public static String KEY_REQUEST_PERMISSION_STATUS = "REQUEST_PERMISSION_STATUS";
    public static String KEY_REQUEST_FLOAT_STATUS = "REQUEST_FLOAT_STATUS";

    public static String KEY_LAST_SELECT_SERVER_ROLE = "LAST_SELECT_SERVER_ROLE";
    public static String KEY_AGREE_PERSONAL_INFO_GUIDE = "AGREE_PERSONAL_INFO_GUIDE";
    private static PrefsStore instance;
    private Context context;
    private SharedPreferences preferences;
    private SharedPreferences.Editor editor;

    private PrefsStore(Context context) {
        this.context = context;
        // MODE_PRIVATE limits the file to this app's user id.
        preferences = this.context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // One Editor is kept for the life of the singleton. Each write method calls commit(),
        // which writes to disk on the calling thread, and ignores its boolean result.
        editor = preferences.edit();
    }

    public static PrefsStore getInstance(Context context) {
        if (instance == null)
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    // The application context is stored so no Activity is retained. Only the first
                    // caller's context builds the store, and later context arguments are ignored.
                    instance = new PrefsStore(context.getApplicationContext());
                }
            }
        return instance;
    }

    public String getString(String key) {
        // A missing key returns "" rather than null, so absence and an empty value look the same
        // unless contains() is checked.
        return preferences.getString(key, "");
    }


    public void remove(String key){
        editor.remove(key);
        editor.commit();
    }

    public void putBoolean(String key, boolean value) {
        editor.putBoolean(key, value);
        editor.commit();
    }

    public void putInt(String key, int value) {
        editor.putInt(key, value);
        editor.commit();
    }

    public void putLong(String key, long value) {
        editor.putLong(key, value);
        editor.commit();
    }

    public boolean contains(String key) {
        return preferences.contains(key);
    }

    public void putString(String key, String value) {
        editor.putString(key, value);
        editor.commit();
    }

    /**
     * Removes every entry in the file, including login, permission and guide flags.
     */
    public void clear() {
        editor.clear();
        editor.commit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return preferences.getBoolean(key, defValue);
    }

    public int getInt(String key, int defValue) {
        return preferences.getInt(key, defValue);
    }

    public long getLong(String key, long defValue) {
        return preferences.getLong(key, defValue);
    }
}
