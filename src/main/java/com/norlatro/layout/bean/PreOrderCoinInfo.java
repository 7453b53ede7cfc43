/*
 * Serializable holder for a double amount and an int count, each paired with a state string, using
 * the same names and types as PTCoinInfo and PTZSCoinInfo.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 订单的平台币和平台赠送币信息类
 */

public class PreOrderCoinInfo implements Serializable {
    private double PTBNum;
    private String PTBState;
    private int ZSBNum;
    private String ZSBState;

    public double getPTBNum() {
        return PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public int getZSBNum() {
        return ZSBNum;
    }

    public String getZSBState() {
        return ZSBState;
    }

    public void setPTBNum(double PTBNum) {
        this.PTBNum = PTBNum;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    public void setZSBNum(int ZSBNum) {
        this.ZSBNum = ZSBNum;
    }

    public void setZSBState(String ZSBState) {
        this.ZSBState = ZSBState;
    }

    /**
     * Unlike those two classes, numbers print unquoted, e.g. PTBNum=12.5, ZSBNum=3, while the
     * state strings stay quoted.
     */
    @Override
    public String toString() {
        return "PreOrderCoinInfo{" +
                "PTBNum=" + PTBNum +
                ", PTBState='" + PTBState + '\'' +
                ", ZSBNum=" + ZSBNum +
                ", ZSBState='" + ZSBState + '\'' +
                '}';
    }
}
