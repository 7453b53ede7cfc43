/*
 * Holds eleven String values as a plain mutable bean, each written and read through its own setter
 * and getter with no checks, conversion or defaults, so every value stays null until set. Unlike
 * the other beans in this package it does not implement Serializable, so Java object serialization
 * rejects it.
 */
package com.lanritra.basicprj.bean;

public class AuthorInfoBean {
    private String version;
    private String channelKey;
    private String screentype;
    private String deepChannel;
    private String fullScreen;
    private String introduction;
    /**
     * pKey and the four fields after the blank line follow the same bare get/set pattern as the
     * rest; none is derived from another.
     */
    private String pKey;

    private String switchAco;
    private String other;
    private String sourceId;
    private String pid;

    public String getChannelKey() {
        return channelKey;
    }

    public String getDeepChannel() {
        return deepChannel;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getOther() {
        return other;
    }

    public String getPid() {
        return pid;
    }

    public String getScreentype() {
        return screentype;
    }

    public String getSourceId() {
        return sourceId;
    }

    public String getSwitchAco() {
        return switchAco;
    }

    public String getVersion() {
        return version;
    }

    /**
     * The accessors keep the lowercase p of pKey, so they are named getpKey and setpKey; code or
     * tools that look up getPKey by name will not find them.
     */
    public String getpKey() {
        return pKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public void setDeepChannel(String deepChannel) {
        this.deepChannel = deepChannel;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setScreentype(String screentype) {
        this.screentype = screentype;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public void setSwitchAco(String switchAco) {
        this.switchAco = switchAco;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setpKey(String pKey) {
        this.pKey = pKey;
    }
}
