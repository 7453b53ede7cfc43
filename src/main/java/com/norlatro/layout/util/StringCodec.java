package com.norlatro.layout.util;

/**
 * 十六进制字符串解码
 */
public class StringCodec {

    /**
     * 十六进制串还原为字符串（UTF-8）
     */
    public static String decode(String hex) throws Exception {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return new String(bytes, "UTF-8");
    }
}
