package com.dranolix.gamesdk.model.bean;

/**
 * 热更补丁包下载信息，在 MixSDK 的基础上加聚合版本号
 */
public class BundleInfo extends com.norlatro.layout.bean.BundleInfo {

    private String superVersion; // 聚合版本号

    public String getSuperVersion() {
        return superVersion;
    }

    public void setSuperVersion(String superVersion) {
        this.superVersion = superVersion;
    }
}
