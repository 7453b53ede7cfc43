/*
 * Holds the app id and secret pair for the auth center, each a String with a getter and setter.
 * toString renders both fields quoted.
 */
package com.norlatro.layout.bean;

/**
 * 认证中心
 */
public class AuthCenterInfo {

  // 授权认证app_id
  private String appId;
  // 授权认证app_secret
  private String secretKey;

  public String getAppId() {
    return appId;
  }

  public String getSecretKey() {
    return secretKey;
  }

  public void setAppId(String appId) {
    this.appId = appId;
  }

  public void setSecretKey(String secretKey) {
    this.secretKey = secretKey;
  }

  @Override
  public String toString() {
    return "AuthCenterInfo{" +
        "appId='" + appId + '\'' +
        ", secretKey='" + secretKey + '\'' +
        '}';
  }
}
