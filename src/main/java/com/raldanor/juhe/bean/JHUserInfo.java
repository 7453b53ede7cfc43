package com.raldanor.juhe.bean;

/**
 * 聚合层 用户信息
 */
public class JHUserInfo {

    private String userName; // 用户名
    private String token; // 登录token

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
