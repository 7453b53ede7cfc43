package com.raldanor.juhe.bean;

/**
 * 聚合层 认证参数（均为字符串）
 */
public class JHAuthInfo {

    private String appVersion; // 游戏版本号
    private String channelKey; // 聚合渠道标识
    private String debug; // 是否调试
    private String deepChannel; // 子渠道ID
    private String fullScreen; // 是否全屏
    private String gameId; // 游戏ID
    private String gameName; // 游戏名称
    private String introduction; // 游戏简介
    private String other; // 其他数据
    private String param; // 透传参数
    private String pid; // 平台ID
    private String pKey; // 平台key
    private String resApkPath; // 热更资源包路径
    private String screenType; // 屏幕方向
    private String sourceId; // 来源ID
    private String accountSwitch; // 是否支持切换账号

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getChannelKey() {
        return channelKey;
    }

    public void setChannelKey(String channelKey) {
        this.channelKey = channelKey;
    }

    public String getDebug() {
        return debug;
    }

    public void setDebug(String debug) {
        this.debug = debug;
    }

    public String getDeepChannel() {
        return deepChannel;
    }

    public void setDeepChannel(String deepChannel) {
        this.deepChannel = deepChannel;
    }

    public String getFullScreen() {
        return fullScreen;
    }

    public void setFullScreen(String fullScreen) {
        this.fullScreen = fullScreen;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getOther() {
        return other;
    }

    public void setOther(String other) {
        this.other = other;
    }

    public String getParam() {
        return param;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPKey() {
        return pKey;
    }

    public void setPKey(String pKey) {
        this.pKey = pKey;
    }

    public String getResApkPath() {
        return resApkPath;
    }

    public void setResApkPath(String resApkPath) {
        this.resApkPath = resApkPath;
    }

    public String getScreenType() {
        return screenType;
    }

    public void setScreenType(String screenType) {
        this.screenType = screenType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public String getSwitch() {
        return accountSwitch;
    }

    public void setSwitch(String accountSwitch) {
        this.accountSwitch = accountSwitch;
    }
}
