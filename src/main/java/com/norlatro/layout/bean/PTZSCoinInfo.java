/*
 * Plain holder pairing an int count with a state string, the integer counterpart of PTCoinInfo.
 */
package com.norlatro.layout.bean;

/**
 * 平台赠送币信息类
 */

public class PTZSCoinInfo {
    private int ZSBNum;
    private String ZSBState;

    public int getZSBNum() {
        return ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setZSBNum(int ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }

    /**
     * The int is quoted as well: 3 prints as ZSBNum='3'.
     */
    @Override
    public String toString() {
        return "PTZSCoinInfo{" +
                "ZSBNum='" + ZSBNum + '\'' +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
