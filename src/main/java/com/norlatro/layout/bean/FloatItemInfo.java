/*
 * Serializable entry for a floating-menu module, read from snake_case JSON keys through
 * @SerializedName. It carries the module name and type, position, normal and grey icon URLs, zone,
 * title, weight, points, link and a red-dot tag. The TYPE_ constants are String codes "2" through
 * "9".
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class FloatItemInfo implements Serializable {

  // 专区
  public static final String TYPE_ZQ = "2";
  // 专区：礼包领取
  public static final String TYPE_GIFT = "3";
  // 专区：积分兑换
  public static final String TYPE_INTEGRAL = "4";
  // 专区：个人中心
  public static final String TYPE_PERSONAL = "5";
  // 专区：客服中心
  public static final String TYPE_SERVICE = "6";
  // 专区：资讯专区
  public static final String TYPE_ZX = "7";
  // 专区：自定义专区
  public static final String TYPE_CUSTOM = "8";
  // 专区：福利
  public static final String TYPE_WELFARE = "9";

  @SerializedName("module_name")
  private String moduleName; // 模块名称（专区名称）
  @SerializedName("module_type")
  private String moduleType; // 类别标识类型
  /**
   * position has no annotation, so it maps from the key "position"; it is the only int field and
   * stays 0 until set.
   */
  private int position; // 位置
  @SerializedName("icon_url")
  private String iconUrl;// 图标链接
  /**
   * The grey icon comes from the key "icon_2_url".
   */
  @SerializedName("icon_2_url")
  private String iconUrlFalse;// 灰图标链接
  @SerializedName("zone")
  private String zone; // 所属专区类型
  @SerializedName("information")
  private String information;// 信息（专区标题）
  /**
   * weight and integral are Strings, so ordering by them needs parsing first. Example: as Strings,
   * "10" sorts before "9".
   */
  @SerializedName("weight")
  private String weight; // 权重
  @SerializedName("integral")
  private String integral; // 积分
  @SerializedName("link_url")
  private String linkUrl; // 链接
  @SerializedName("dotTag")
  private String dotTag;// 小红点

  public String getDotTag() {
    return dotTag;
  }

  public String getIconUrl() {
    return iconUrl;
  }

  public String getIconUrlFalse() {
    return iconUrlFalse;
  }

  public String getInformation() {
    return information;
  }

  public String getIntegral() {
    return integral;
  }

  public String getLinkUrl() {
    return linkUrl;
  }

  public String getModuleName() {
    return moduleName;
  }

  public String getModuleType() {
    return moduleType;
  }

  public int getPosition() {
    return position;
  }

  public String getWeight() {
    return weight;
  }

  public String getZone() {
    return zone;
  }

  public void setDotTag(String dotTag) {
    this.dotTag = dotTag;
  }

  public void setIconUrl(String iconUrl) {
    this.iconUrl = iconUrl;
  }

  public void setIconUrlFalse(String iconUrlFalse) {
    this.iconUrlFalse = iconUrlFalse;
  }

  public void setInformation(String information) {
    this.information = information;
  }

  public void setIntegral(String integral) {
    this.integral = integral;
  }

  public void setLinkUrl(String linkUrl) {
    this.linkUrl = linkUrl;
  }

  public void setModuleName(String moduleName) {
    this.moduleName = moduleName;
  }

  public void setModuleType(String moduleType) {
    this.moduleType = moduleType;
  }

  public void setPosition(int position) {
    this.position = position;
  }

  public void setWeight(String weight) {
    this.weight = weight;
  }

  public void setZone(String zone) {
    this.zone = zone;
  }
}
