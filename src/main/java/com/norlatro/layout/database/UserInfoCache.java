package com.norlatro.layout.database;

import com.norlatro.layout.bean.UserInfo;

/**
 * 当前登录用户及支付页信息（读取 SessionCache）
 */
public class UserInfoCache {
    private static final UserInfoCache instance = new UserInfoCache();

    private UserInfoCache() {
    }

    public static UserInfoCache getInstance() {
        return instance;
    }

    public String getUserName() {
        UserInfo userInfo = SessionCache.getUserInfo();
        return userInfo == null ? "" : userInfo.getUserName();
    }

    public String getGameName() {
        UserInfo userInfo = SessionCache.getUserInfo();
        return userInfo == null ? "" : userInfo.getGameName();
    }

    public String getPaySuccessUrl() {
        return SessionCache.getNowTimeInfo().getPaySuccessUrl();
    }

    public String getPayCancelUrl() {
        return SessionCache.getNowTimeInfo().getPayCancelUrl();
    }
}
