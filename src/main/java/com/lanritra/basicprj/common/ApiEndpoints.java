/*
 * Builds the SDK's request addresses once, when the class is first loaded. buildBaseUrl picks a
 * platform base from AppFlags.serverIndex, and each endpoint field joins that base to a fixed
 * path, in a lowercase "api/" form and a capitalised "Api/" form. The fields are computed during
 * class initialisation, so AppFlags.serverIndex has to be set before any code touches this class.
 * Changing it afterwards, or reassigning baseUrl, leaves every endpoint field unchanged.
 */
package com.lanritra.basicprj.common;

/**
 * 网关和基础地址配置
 *
 */
public class ApiEndpoints {

    /** 网关地址 */
    public static final String gatewayUrl = "https://gw.sdk-gateway.example/";

    /** 接入平台基础地址（根据 serverIndex 切换） */
    public static String baseUrl = buildBaseUrl();

    /** 接口拼接地址 */
    public static String loginUrl = baseUrl + "api/login",
            buildOrderUrl = baseUrl + "api/buildOrder",
            getRoleUrl = baseUrl + "api/getRole",
            noticeUrl = baseUrl + "api/noticeUrl",
            checkChannelTokenUrl = baseUrl + "api/checkChannelToken",
            checkTokenUrl = baseUrl + "api/checkToken";

    /** 路径首字母大写的接口拼接地址 */
    public static String loginUrl_capital = baseUrl + "Api/login",
            buildOrderUrl_capital = baseUrl + "Api/buildOrder",
            getRoleUrl_capital = baseUrl + "Api/getRole",
            noticeUrl_capital = baseUrl + "Api/noticeUrl",
            checkChannelTokenUrl_capital = baseUrl + "Api/checkChannelToken",
            checkTokenUrl_capital = baseUrl + "Api/checkToken";

    /** 接口处理路径 */
    public static final String apiHandlerPath = "api/v1/handler";

    /**
     * 根据 serverIndex 选择接入平台基础地址，未匹配时返回空串
     */
    private static String buildBaseUrl() {
        // Only values 1 to 9 map to a base. A serverIndex left at its int default of 0 falls to
        // the default branch, so baseUrl is empty and loginUrl is just the relative path
        // api/login.
        switch (AppFlags.serverIndex) {
            case 1:
                return "https://api.platform-one.example/";
            case 3:
                return "https://api.platform-three.example/";
            case 2:
                return "https://api.platform-two.example/";
            case 4:
                return "https://api.platform-four.example/";
            case 6:
                return "https://api.platform-six.example/";
            case 5:
                return "https://api.platform-five.example/";
            case 7:
                return "https://api.platform-seven.example/";
            case 8:
                return "https://api.platform-eight.example/";
            case 9:
                return "https://api.platform-nine.example/";
            default:
                return "";
        }
    }
}
