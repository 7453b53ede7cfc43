/*
 * Pairs a pidName String with an int coin count; coinNum stays 0 until it is set.
 */
package com.norlatro.layout.bean;

/**
 * 专属币信息
 */
public class ExclusiveCoinInfo {

  private String pidName;
  private int coinNum;

  public int getCoinNum() {
    return coinNum;
  }

  public String getPidName() {
    return pidName;
  }

  public void setCoinNum(int coinNum) {
    this.coinNum = coinNum;
  }

  public void setPidName(String pidName) {
    this.pidName = pidName;
  }
}
