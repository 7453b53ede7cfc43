package com.norlatro.layout.util;

import com.raldanor.net28.http.NameValuePair;

import java.net.URLEncoder;
import java.util.ArrayList;

/**
 * URL 参数工具
 */
public class UrlParamUtils {

    /**
     * 拼接查询串："?k1=v1&k2=v2"（值做 URL 编码）
     */
    public static String buildQueryString(ArrayList<NameValuePair> params) {
        StringBuilder sb = new StringBuilder("?");
        for (int i = 0; i < params.size(); i++) {
            if (i > 0) {
                sb.append("&");
            }
            String value = params.get(i).getValue() == null ? "" : params.get(i).getValue();
            try {
                value = URLEncoder.encode(value, "UTF-8");
            } catch (Exception e) {
            }
            sb.append(params.get(i).getName()).append("=").append(value);
        }
        return sb.toString();
    }
}
