package com.norlatro.layout.util.decoder;

import android.util.Base64;

import com.norlatro.layout.database.InterfacePrefs;
import com.norlatro.layout.database.NorlatroSecurePrefs;
import com.norlatro.layout.database.SuperSecurePrefs;

/**
 * 接口数据的 AES + Base64 编解码（CryptoUtils 的各 encryptXxx/decryptXxx 调用）
 * <p>
 * encryptSdk/decryptSdk：SDK 服务端接口，总台下发的 General 密钥（NorlatroSecurePrefs）；
 * encryptGateway/decryptGateway：总台接口，内置的 All 密钥（InterfacePrefs）；
 * encryptDeep/decryptDeep：聚合（deep）接口，DeepAuthKeyControl 取得的 General 密钥（SuperSecurePrefs）。
 */
public class ApiCipher {

    /**
     * 总台接口返回数据解密
     */
    public static String decryptGateway(String data) throws Exception {
        return AesCipher.decrypt(data, InterfacePrefs.getInstance().getStringValue("String_VIPARA_All"),
                InterfacePrefs.getInstance().getStringValue("String_iv_key_All"));
    }

    /**
     * 总台接口请求数据加密
     */
    public static String encryptGateway(String data) throws Exception {
        return AesCipher.encrypt(data, InterfacePrefs.getInstance().getStringValue("String_VIPARA_All"),
                InterfacePrefs.getInstance().getStringValue("String_iv_key_All"));
    }

    /**
     * SDK服务端接口返回数据解密
     */
    public static String decryptSdk(String data) throws Exception {
        return AesCipher.decrypt(data, NorlatroSecurePrefs.getInstance().getStringValue("String_VIPARA_General"),
                NorlatroSecurePrefs.getInstance().getStringValue("String_iv_key_General"));
    }

    /**
     * SDK服务端接口请求数据加密
     */
    public static String encryptSdk(String data) throws Exception {
        return AesCipher.encrypt(data);
    }

    /**
     * 聚合接口返回数据解密
     */
    public static String decryptDeep(String data) throws Exception {
        return AesCipher.decrypt(data, SuperSecurePrefs.getInstance().getStringValue("String_VIPARA_General"),
                SuperSecurePrefs.getInstance().getStringValue("String_iv_key_General"));
    }

    /**
     * 聚合接口请求数据加密
     */
    public static String encryptDeep(String data) throws Exception {
        return AesCipher.encrypt(data, SuperSecurePrefs.getInstance().getStringValue("String_VIPARA_General"),
                SuperSecurePrefs.getInstance().getStringValue("String_iv_key_General"));
    }

    /**
     * Base64解码
     */
    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }

    /**
     * 字符串（UTF-8）Base64编码，不换行
     */
    public static String encode(String data) throws Exception {
        return Base64.encodeToString(data.getBytes("UTF-8"), Base64.NO_WRAP);
    }
}
