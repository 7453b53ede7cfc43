package com.lanritra.basicprj.utils;

import com.norlatro.layout.util.HashUtil;

/**
 * 签名摘要：32位小写MD5，与 MixSDK 的 HashUtil 相同
 */
public class DigestUtil extends HashUtil {

    public static String digest(String data) {
        return md5(data);
    }
}
