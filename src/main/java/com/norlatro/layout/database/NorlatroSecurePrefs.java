/*
 * The same get/put interface as a plain preferences wrapper, but on Android 6.0 and later the file
 * is an EncryptedSharedPreferences store. Key names are encrypted with AES256-SIV and values with
 * AES256-GCM, under a master key from MasterKeys. openEditor rebuilds prefs on every write and
 * returns null if key or file setup fails, and each writer then returns without writing. Readers
 * use the last prefs built and fall back to defaults until a write has run.
 */
package com.norlatro.layout.database;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.security.crypto.EncryptedSharedPreferences;
import androidx.security.crypto.MasterKeys;

import com.norlatro.layout.constant.RuntimeFlags;

import java.io.IOException;
import java.security.GeneralSecurityException;

public class NorlatroSecurePrefs {
    private static NorlatroSecurePrefs instance;

    private NorlatroSecurePrefs() {
    }

    public static NorlatroSecurePrefs getInstance() {
        if (instance == null) {
            instance = new NorlatroSecurePrefs();
        }
        return instance;
    }

    SharedPreferences prefs;

    public SharedPreferences.Editor openEditor(Context context) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // getOrCreate returns the alias of the keystore master key, creating the key on
                // first use and reusing it afterwards.
                String masterKey = MasterKeys.getOrCreate(MasterKeys.AES256_GCM_SPEC);
                prefs = EncryptedSharedPreferences.create(
                        "norlatro_Shared191205DB",
                        masterKey,
                        context,
                        EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                        EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
                );
            } else {
                // Below Android 6.0 the same file name is opened as plain private
                // SharedPreferences.
                prefs = context.getSharedPreferences("norlatro_Shared191205DB", Context.MODE_PRIVATE);
            }
            return prefs.edit();
        } catch (GeneralSecurityException | IOException ignored) {

        }
        return null;
    }

    public String getStringValue(String key) {
        String value = "default";
        if (prefs != null) {
            if (RuntimeFlags.runMode == 2) {
                String temp = prefs.getString(key, "default");
                if (temp.toLowerCase().startsWith("https://")) {
                    return "http://" + temp.substring(8);
                }
                value = prefs.getString(key, "default");
            } else {
                value = prefs.getString(key, "default");
            }
        }
        return value;
    }

    public void putString(Context context, String key, String value) {
        SharedPreferences.Editor edit = openEditor(context);
        // A null editor means setup failed; the value is dropped without notice.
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
     * Seven entries, each written in its own open-and-commit cycle.
     */
    public static void initDefaults(Context context) {
        NorlatroSecurePrefs.getInstance().putString(context, "String_CipherMode", "AES/CBC/PKCS5Padding");
        NorlatroSecurePrefs.getInstance().putString(context, "String_EncryptAlg", "AES");
        NorlatroSecurePrefs.getInstance().putString(context, "String_Encode", "UTF-8");
        NorlatroSecurePrefs.getInstance().putString(context, "String_VIPARA_Info", "VIPARA_INFO_PLACEHOLDER");
        NorlatroSecurePrefs.getInstance().putString(context, "String_iv_key_Info", "IV_KEY_INFO_PLACEHOLDER");
        NorlatroSecurePrefs.getInstance().putString(context, "String_VIPARA_All", "VIPARA_ALL_PLACEHOLDER");
        NorlatroSecurePrefs.getInstance().putString(context, "String_iv_key_All", "IV_KEY_ALL_PLACEHOLDER");
    }

    public boolean getBoolean(String key) {
        boolean value = false;
        if (prefs != null) {
            value = prefs.getBoolean(key, false);
        }
        return value;
    }

    public void clearAll(Context context) {
        SharedPreferences.Editor editor = openEditor(context);
        // Nothing is cleared if the editor could not be built.
        if (editor == null) {
            return;
        }
        editor.clear();
        editor.commit();
    }

    /**
     * Returns -123 both for a missing key and before any write has set prefs.
     */
    public int getInt(String key) {
        int value = -123;
        if (prefs != null) {
            value = prefs.getInt(key, -123);
        }
        return value;
    }
}
