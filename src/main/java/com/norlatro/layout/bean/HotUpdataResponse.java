/*
 * Holds an update check result: latest version, an int flag for forced update, download URL, md5,
 * description and a String update state. The int defaults to 0 and the Strings to null until set.
 * Each field has a matching getter and setter with no validation.
 */
package com.norlatro.layout.bean;

public class HotUpdataResponse {

  private String lastUsdkver; //最新版本号
  private int mandatoryUpdate; //是否强制更新
  private String downloadUrl; //下载地址
  private String md5;
  private String updateDesc;
  /**
   * Unlike mandatoryUpdate, this state is kept as a String.
   */
  private String updataState;//升级强制状态

  public String getUpdataState() {
    return updataState;
  }

  public void setUpdataState(String updataState) {
    this.updataState = updataState;
  }

  public String getDownloadUrl() {
    return downloadUrl;
  }

  public void setDownloadUrl(String downloadUrl) {
    this.downloadUrl = downloadUrl;
  }

  public String getLastUsdkver() {
    return lastUsdkver;
  }

  public void setLastUsdkver(String lastUsdkver) {
    this.lastUsdkver = lastUsdkver;
  }

  public int getMandatoryUpdate() {
    return mandatoryUpdate;
  }

  public void setMandatoryUpdate(int mandatoryUpdate) {
    this.mandatoryUpdate = mandatoryUpdate;
  }

  public String getMd5() {
    return md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public String getUpdateDesc() {
    return updateDesc;
  }

  public void setUpdateDesc(String updateDesc) {
    this.updateDesc = updateDesc;
  }
}
