package com.lanritra.basicprj.bean;

import java.io.Serializable;

/**
 * 登录成功后的平台用户信息
 */
public class UserInfoBean implements Serializable {

    private String token;
    private String username;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
