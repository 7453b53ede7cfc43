/*
 * Plain holder pairing a double amount with a state string; unlike PreOrderCoinInfo it is not
 * Serializable.
 */
package com.norlatro.layout.bean;

/**
 * 平台币信息类
 */

public class PTCoinInfo {
    private double PTBNum;
    private String PTBState;

    public double getPTBNum() {
        return PTBNum;
    }

    public String getPTBState() {
        return PTBState;
    }

    public void setPTBNum(double PTBNum) {
        this.PTBNum = PTBNum;
    }

    public void setPTBState(String PTBState) {
        this.PTBState = PTBState;
    }

    /**
     * Quotes the numeric amount too, so 12.5 prints as PTBNum='12.5'.
     */
    @Override
    public String toString() {
        return "PTCoinInfo{" +
                "PTBNum='" + PTBNum + '\'' +
                ", PTBState='" + PTBState + '\'' +
                '}';
    }
}
