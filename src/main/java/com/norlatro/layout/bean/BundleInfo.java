/*
 * Describes a downloadable bundle: SDK version, path, file md5, download URL and
 * update-enforcement state, all Strings. The fields are public, so callers can read and write them
 * directly as well as through the accessors.
 */
package com.norlatro.layout.bean;

public class BundleInfo {

  public String sdkVersion; // sdk版本号
  public String path; // 路径
  /**
   * Only stored here; no checksum is computed or compared in this class.
   */
  public String md5; // 文件md5
  public String downLoadUrl; // 表示文件下载地址
  public String updataState; // 升级强制状态

  public String getDownLoadUrl() {
    return downLoadUrl;
  }

  public String getMd5() {
    return md5;
  }

  public String getPath() {
    return path;
  }

  public String getSdkVersion() {
    return sdkVersion;
  }

  public String getUpdataState() {
    return updataState;
  }

  public void setDownLoadUrl(String downLoadUrl) {
    this.downLoadUrl = downLoadUrl;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setPath(String path) {
    this.path = path;
  }

  public void setSdkVersion(String sdkVersion) {
    this.sdkVersion = sdkVersion;
  }

  public void setUpdataState(String updataState) {
    this.updataState = updataState;
  }
}
