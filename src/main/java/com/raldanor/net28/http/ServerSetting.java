package com.raldanor.net28.http;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.raldanor.PUDApi;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务器地址设置：assets/server.ini 中的 ServerURL（如 ServerURL=http://127.0.0.1:18080/）
 * 请求发出前把地址的协议和主机换成 ServerURL，地址常量保持原值；没有 ServerURL 时地址不变
 */
public class ServerSetting {

    private static final String TAG = "ServerSetting";

    private static final String FILE_NAME = "server.ini";

    private static String serverUrl;

    private static boolean loaded = false;

    /**
     * 替换请求地址的协议和主机
     * @param address 接口请求地址
     */
    public static String replaceHost(String address) {
        String server = getServerUrl();
        if (TextUtils.isEmpty(server) || !(address.startsWith("http://") || address.startsWith("https://"))) {
            return address;
        }
        int pathStart = address.indexOf('/', address.indexOf("://") + 3);
        String path = pathStart < 0 ? "" : address.substring(pathStart + 1);
        return (server.endsWith("/") ? server : server + "/") + path;
    }

    private static synchronized String getServerUrl() {
        if (!loaded) {
            Context context = PUDApi.getApplication();
            if (context == null) {
                return null;
            }
            loaded = true;
            try {
                Properties properties = new Properties();
                InputStream inputStream = context.getAssets().open(FILE_NAME);
                properties.load(inputStream);
                inputStream.close();
                serverUrl = properties.getProperty("ServerURL", "").trim();
                Log.i(TAG, "ServerURL:" + serverUrl);
            } catch (Exception e) {
                Log.i(TAG, FILE_NAME + " 未配置，请求地址不变");
            }
        }
        return serverUrl;
    }
}
