package com.norlatro.layout.bean;

/**
 * 协议信息
 */
public class AgreementInfo {

    private String url;
    private String updatedAt;

    public String getUrl() {
        return url;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }
}
