/*
 * An encrypted preferences store under its own file name. openEditor creates an
 * EncryptedSharedPreferences on Android 6.0 and later, or a plain private file below that, stores
 * it in prefs, and returns null on key or file errors. Writers skip silently on null and commit
 * synchronously. Readers return defaults until a write has set prefs and return stored strings
 * unchanged, with no https rewriting. initDefaults writes three entries and sets a static flag
 * that isInitialized reports.
 */
package com.norlatro.layout.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class SuperSecurePrefs {
    private static SuperSecurePrefs instance;

    private SuperSecurePrefs() {
    }

    public static SuperSecurePrefs getInstance() {
        if (instance == null) {
            instance = new SuperSecurePrefs();
        }
        return instance;
    }

    /**
     * Shared by all readers and replaced by each openEditor call.
     */
    SharedPreferences prefs;

    public SharedPreferences.Editor openEditor(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The master key alias is looked up, or created on first use, for every write.
                String masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                prefs = EncryptedSharedPreferences.create(
                        "super_Shared191205DB",
                        masterKey,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } else {
                prefs = context.getSharedPreferences("super_Shared191205DB", Context.MODE_PRIVATE);
            }
            return prefs.edit();
        } catch (GeneralSecurityException | IOException ignored) {

        }
        return null;
    }

    /**
     * Returns the stored string unchanged, or default when the key is absent or prefs has not been
     * set yet.
     */
    public String getStringValue(String key) {
        String value = "default";
        if (prefs != null) {
            value = prefs.getString(key, "default");
        }
        return value;
    }

    public void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = openEditor(context);
        if (edit == null) {
            return;
        }
        edit.putString(key, value);
        edit.commit();
    }

    public void putInt(Context context, String key, int value) {
        SharedPreferences.Editor edit = openEditor(context);
        if (edit == null) {
            return;
        }
        edit.putInt(key, value);
        edit.commit();
    }

    public void putBoolean(Context context, String key, boolean value) {
        SharedPreferences.Editor edit = openEditor(context);
        if (edit == null) {
            return;
        }
        edit.putBoolean(key, value);
        edit.commit();
    }

    /**
     * The flag is set once the three puts have returned.
     */
    public static void initDefaults(Context context) {
        SuperSecurePrefs.getInstance().putString(context, "String_CipherMode", "AES/CBC/PKCS5Padding");
        SuperSecurePrefs.getInstance().putString(context, "String_EncryptAlg", "AES");
        SuperSecurePrefs.getInstance().putString(context, "String_Encode", "UTF-8");
        initialized = true;
    }

    public boolean getBoolean(String key) {
        boolean value = false;
        if (prefs != null) {
            value = prefs.getBoolean(key, false);
        }
        return value;
    }

    /**
     * Removes all keys in this file; nothing happens if the editor could not be built.
     */
    public void clearAll(Context context) {
        SharedPreferences.Editor editor = openEditor(context);
        if (editor == null) {
            return;
        }
        editor.clear();
        editor.commit();
    }

    public int getInt(String key) {
        int value = -123;
        if (prefs != null) {
            value = prefs.getInt(key, -123);
        }
        return value;
    }

    /**
     * Static and held only in memory, so it is false again in each new process until initDefaults
     * runs.
     */
    private static boolean initialized = false;

    public static boolean isInitialized() {
        return initialized;
    }
}
