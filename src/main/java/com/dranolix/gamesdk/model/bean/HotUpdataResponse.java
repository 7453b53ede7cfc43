package com.dranolix.gamesdk.model.bean;

/**
 * 热更接口返回
 */
public class HotUpdataResponse extends ResultWrapper {

    private String updataState; // 升级状态，0 为无更新
    private String superver; // 补丁的聚合版本号
    private String sdkver; // 补丁的渠道版本号
    private String downloadUrl; // 补丁包下载地址
    private String md5; // 补丁包md5
    private int mandatoryUpdate; // 是否强制更新，1 强制

    public String getUpdataState() {
        return updataState;
    }

    public String getSuperver() {
        return superver;
    }

    public String getSdkver() {
        return sdkver;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public String getMd5() {
        return md5;
    }

    public int getMandatoryUpdate() {
        return mandatoryUpdate;
    }
}
