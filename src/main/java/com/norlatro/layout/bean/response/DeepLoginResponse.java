package com.norlatro.layout.bean.response;

/**
 * 聚合(深度)登录结果
 */
public class DeepLoginResponse extends ResultWrapper {

    private String token;
    private String username;

    public String getToken() {
        return token;
    }

    public String getUsername() {
        return username;
    }
}
