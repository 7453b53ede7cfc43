package com.dranolix.gamesdk.model.bean;

/**
 * 强更接口返回
 */
public class UpdataResponse extends ResultWrapper {

    private String updataState; // 1 有新版本需要强制更新，其他为无更新
    private String releaseVersionReadme; // 新版本说明
    private String releaseUrl; // 新版本apk下载地址
    private String releaseMd5; // 新版本apk的md5

    public String getUpdataState() {
        return updataState;
    }

    public String getReleaseVersionReadme() {
        return releaseVersionReadme;
    }

    public String getReleaseUrl() {
        return releaseUrl;
    }

    public String getReleaseMd5() {
        return releaseMd5;
    }
}
