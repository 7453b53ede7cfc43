package com.raldanor.net28.http;

/**
 * 请求参数 键值对（API 28 起系统不再提供 org.apache.http）
 */
public interface NameValuePair {

    String getName();

    String getValue();
}
