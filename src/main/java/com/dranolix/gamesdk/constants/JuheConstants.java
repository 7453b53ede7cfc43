package com.dranolix.gamesdk.constants;

/**
 * 聚合类型常量
 **/
public class JuheConstants {
    /**
     * 聚合类型，由 ChannelKey 决定（0 为超级SDK，跳过聚合强更和热更）
     */
    public static int juheType = 0;
}
