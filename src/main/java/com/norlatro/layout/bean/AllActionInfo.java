/*
 * Serializable configuration bean holding a map of named URLs, a primary_key entry and the
 * auth-center settings. authCenterInfo is read from the JSON key "auth_center_key" through
 * @SerializedName; the other two fields use their own names as keys. toString nests the map's and
 * the members' own toString output.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.HashMap;

public class AllActionInfo implements Serializable {

  // 域名配置
  private HashMap<String, String> urls;
  // 登录后主要的key
  private keyInfo primary_key;
  // 认证中心
  @SerializedName("auth_center_key")
  private AuthCenterInfo authCenterInfo;

  public AuthCenterInfo getAuthCenterInfo() {
    return authCenterInfo;
  }

  public keyInfo getPrimary_key() {
    return primary_key;
  }

  /**
   * Returns the stored HashMap itself, so changes made by callers show up in this object.
   */
  public HashMap<String, String> getUrls() {
    return urls;
  }

  public void setAuthCenterInfo(
      AuthCenterInfo authCenterInfo) {
    this.authCenterInfo = authCenterInfo;
  }

  public void setPrimary_key(keyInfo primary_key) {
    this.primary_key = primary_key;
  }

  public void setUrls(HashMap<String, String> urls) {
    this.urls = urls;
  }

  @Override
  public String toString() {
    return "AllActionInfo{" +
        "urls=" + urls +
        ", primary_key=" + primary_key +
        ", authCenterInfo=" + authCenterInfo +
        '}';
  }
}
