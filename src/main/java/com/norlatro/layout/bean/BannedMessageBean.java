/*
 * Paged list of ban records, with a customer-service link, mapped from JSON through Gson's
 * @SerializedName. The page fields come from "current_page", "per_page" and "total", the records
 * from "list", and the contact from "customerService". The two nested types are non-static inner
 * classes, so creating one with new needs an enclosing BannedMessageBean instance.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BannedMessageBean {

  /**
   * The int paging fields stay 0 until they are set.
   */
  @SerializedName("current_page")
  private int currentPage; // 当前页数
  @SerializedName("per_page")
  private int perPage; // 一页显示条数
  private int total; // 总数
  @SerializedName("list")
  private List<BannedMessageInfo> bannedMessageInfoList; // 封禁消息列表
  private CustomerService customerService; // 客服信息

  public List<BannedMessageInfo> getBannedMessageInfoList() {
    return bannedMessageInfoList;
  }

  public int getCurrentPage() {
    return currentPage;
  }

  public CustomerService getCustomerService() {
    return customerService;
  }

  public int getPerPage() {
    return perPage;
  }

  public int getTotal() {
    return total;
  }

  public void setBannedMessageInfoList(
      List<BannedMessageInfo> bannedMessageInfoList) {
    this.bannedMessageInfoList = bannedMessageInfoList;
  }

  public void setCurrentPage(int currentPage) {
    this.currentPage = currentPage;
  }

  public void setCustomerService(
      CustomerService customerService) {
    this.customerService = customerService;
  }

  public void setPerPage(int perPage) {
    this.perPage = perPage;
  }

  public void setTotal(int total) {
    this.total = total;
  }

  /**
   * 封禁信息
   */
  public class BannedMessageInfo {

    private String did; // did
    private String bannedStatus; // 封禁状态
    /**
     * Several JSON keys differ from the field names: "areaClothing" fills serviceName and
     * "externalReasons" fills bannedReason.
     */
    @SerializedName("areaClothing")
    private String serviceName; // 服务器名字
    private String roleName; // 角色名称
    private String gameName; // 游戏名称
    private String userName; // 用户名
    @SerializedName("externalReasons")
    private String bannedReason; // 封禁原因
    /**
     * The key "bannedTime" fills expireTime, not bannedTime. Example:
     * {"add_time":"a","bannedTime":"b"} gives getBannedTime() "a" and getExpireTime() "b".
     */
    @SerializedName("add_time")
    private String bannedTime; // 封禁时间
    @SerializedName("bannedTime")
    private String expireTime; // 解封时间

    /**
     * Every value is kept as a raw String, including status and times; nothing here parses or
     * checks them.
     */
    public String getBannedReason() {
      return bannedReason;
    }

    public String getBannedStatus() {
      return bannedStatus;
    }

    public String getBannedTime() {
      return bannedTime;
    }

    public String getDid() {
      return did;
    }

    public String getExpireTime() {
      return expireTime;
    }

    public String getGameName() {
      return gameName;
    }

    public String getRoleName() {
      return roleName;
    }

    public String getServiceName() {
      return serviceName;
    }

    public String getUserName() {
      return userName;
    }

    public void setBannedReason(String bannedReason) {
      this.bannedReason = bannedReason;
    }

    public void setBannedStatus(String bannedStatus) {
      this.bannedStatus = bannedStatus;
    }

    public void setBannedTime(String bannedTime) {
      this.bannedTime = bannedTime;
    }

    public void setDid(String did) {
      this.did = did;
    }

    public void setExpireTime(String expireTime) {
      this.expireTime = expireTime;
    }

    public void setGameName(String gameName) {
      this.gameName = gameName;
    }

    public void setRoleName(String roleName) {
      this.roleName = roleName;
    }

    public void setServiceName(String serviceName) {
      this.serviceName = serviceName;
    }

    public void setUserName(String userName) {
      this.userName = userName;
    }

    @Override
    public String toString() {
      return "BannedMessageInfo{" +
          "did='" + did + '\'' +
          ", bannedStatus='" + bannedStatus + '\'' +
          ", serviceName='" + serviceName + '\'' +
          ", roleName='" + roleName + '\'' +
          ", gameName='" + gameName + '\'' +
          ", userName='" + userName + '\'' +
          ", bannedReason='" + bannedReason + '\'' +
          ", bannedTime='" + bannedTime + '\'' +
          ", expireTime='" + expireTime + '\'' +
          '}';
    }
  }

  /**
   * 客服信息
   */
  public class CustomerService {

    /**
     * linkName uses its own field name as the JSON key, while urlLink is read from "link".
     */
    String linkName; // 链接名字
    @SerializedName("link")
    String urlLink; // 跳转链接

    public String getLinkName() {
      return linkName;
    }

    public String getUrlLink() {
      return urlLink;
    }

    public void setLinkName(String linkName) {
      this.linkName = linkName;
    }

    public void setUrlLink(String urlLink) {
      this.urlLink = urlLink;
    }

    @Override
    public String toString() {
      return "CustomerService{" +
          "linkName='" + linkName + '\'' +
          ", urlLink='" + urlLink + '\'' +
          '}';
    }
  }


  @Override
  public String toString() {
    return "BannedMessageBean{" +
        "currentPage=" + currentPage +
        ", perPage=" + perPage +
        ", total=" + total +
        ", bannedMessageInfoList=" + bannedMessageInfoList +
        ", customerService=" + customerService +
        '}';
  }
}
