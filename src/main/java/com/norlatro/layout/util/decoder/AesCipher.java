package com.norlatro.layout.util.decoder;

import android.util.Base64;

import com.norlatro.layout.database.NorlatroSecurePrefs;

import java.security.MessageDigest;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC/PKCS5Padding 加解密，密文为 Base64
 */
public class AesCipher {

    private static final String CIPHER_MODE = "AES/CBC/PKCS5Padding";
    private static final String ENCODE = "UTF-8";

    /**
     * 密码字段加密：与请求体 requestData 相同，使用总台下发的 General 密钥/向量
     *
     * @param data 明文密码
     */
    public static String encrypt(String data) throws Exception {
        return encrypt(data, NorlatroSecurePrefs.getInstance().getStringValue("String_VIPARA_General"),
                NorlatroSecurePrefs.getInstance().getStringValue("String_iv_key_General"));
    }

    /**
     * 加密
     *
     * @param data 明文
     * @param key  密钥
     * @param iv   向量
     */
    public static String encrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_MODE);
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(toBytes(key, true), "AES"), new IvParameterSpec(toBytes(iv, false)));
        return Base64.encodeToString(cipher.doFinal(data.getBytes(ENCODE)), Base64.NO_WRAP);
    }

    /**
     * 解密
     *
     * @param data Base64 密文
     * @param key  密钥
     * @param iv   向量
     */
    public static String decrypt(String data, String key, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance(CIPHER_MODE);
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(toBytes(key, true), "AES"), new IvParameterSpec(toBytes(iv, false)));
        return new String(cipher.doFinal(Base64.decode(data, Base64.DEFAULT)), ENCODE);
    }

    /**
     * 密钥/向量取字节：密钥的 UTF-8 字节为 16/24/32 位、向量为 16 位（服务端下发的 aes/iv 即 16 位）时原样使用；
     * 其他长度（如 InterfacePrefs.initDefaults 中的内置占位串）取其 MD5 的 16 个字节（AES-128 密钥 / 向量）。
     * 服务端（stubs/server）使用同一规则。
     */
    private static byte[] toBytes(String value, boolean isKey) throws Exception {
        byte[] bytes = value.getBytes(ENCODE);
        if (bytes.length == 16 || (isKey && (bytes.length == 24 || bytes.length == 32))) {
            return bytes;
        }
        return MessageDigest.getInstance("MD5").digest(bytes);
    }
}
