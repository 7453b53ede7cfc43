package com.lanritra.basicprj.crypto;

import com.dranolix.gamesdk.manager.cipher.CipherHelper;

/**
 * 接口加解密与签名，与聚合SDK共用 CipherHelper 的实现（同一份密钥配置）
 */
public class CryptoUtil {

    public static String encrypt(String data) throws Exception {
        return CipherHelper.encrypt(data);
    }

    public static String decrypt(String data) throws Exception {
        return CipherHelper.decrypt(data);
    }

    public static String encryptAllInterface(String data) throws Exception {
        return CipherHelper.encryptAllInterface(data);
    }

    public static String decryptAllInterface(String data) throws Exception {
        return CipherHelper.decryptAllInterface(data);
    }

    /**
     * 总台签名私钥
     */
    public static String getRsaKey() {
        return CipherHelper.getBaseKey();
    }

    public static String rsaSign(String data, String key) {
        return CipherHelper.rsaSign(data, key);
    }
}
