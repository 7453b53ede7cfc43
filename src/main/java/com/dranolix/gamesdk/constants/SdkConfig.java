package com.dranolix.gamesdk.constants;

/**
 * 服务地址配置
 **/
public class SdkConfig {
    /**
     * 聚合SDK类型（OUniConstants.CONFIG_TYPE_*），与 JuheConstants.juheType 取值相同，getDeepApi 据此选择服务地址
     */
    public static int CONFIG_TYPE = 0;
}
