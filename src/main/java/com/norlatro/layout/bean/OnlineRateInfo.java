package com.norlatro.layout.bean;

/**
 * 在线时长上报间隔（分钟）
 */
public class OnlineRateInfo {

    private String onlineRate;

    public String getOnlineRate() {
        return onlineRate;
    }
}
