package com.norlatro.layout.util;

import com.norlatro.layout.util.decoder.AesCipher;

/**
 * 本地数据库保存账号密码时的加解密（可逆，使用本地固定密钥）
 */
public class PasswordCipher {

    private static final String KEY = "NorlaTroSDK_SY.db";
    private static final String IV = "User_info";

    public static String encrypt(String password) {
        try {
            return AesCipher.encrypt(password, KEY, IV);
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String encrypted) {
        try {
            return AesCipher.decrypt(encrypted, KEY, IV);
        } catch (Exception e) {
            return null;
        }
    }
}
