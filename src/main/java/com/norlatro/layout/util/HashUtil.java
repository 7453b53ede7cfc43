package com.norlatro.layout.util;

import java.security.MessageDigest;

/**
 * 摘要工具
 */
public class HashUtil {

    /**
     * 32位小写MD5
     */
    public static String md5(String data) {
        try {
            byte[] bytes = MessageDigest.getInstance("MD5").digest(data.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 签名用摘要，即 md5
     */
    public static String hash(String data) {
        return md5(data);
    }
}
