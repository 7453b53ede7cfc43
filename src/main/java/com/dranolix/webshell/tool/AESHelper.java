package com.dranolix.webshell.tool;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AESHelper {

    //内置密钥（16位，AES-128）
    private static final String KEY = "dranolixH5Shell!";

    /**
     * 解密 ouni_config.info 中的 PKey：Base64 密文 → AES/ECB/PKCS5Padding 明文
     */
    public static String aesDecrypt(String content) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(KEY.getBytes(StandardCharsets.UTF_8), "AES"));
        byte[] result = cipher.doFinal(Base64.decode(content, Base64.DEFAULT));
        return new String(result, StandardCharsets.UTF_8);
    }
}
