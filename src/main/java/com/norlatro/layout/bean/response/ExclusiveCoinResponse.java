/*
 * Holds a coin-extraction result: a state flag, the caller's own coin count and a list of other
 * coin entries, each set and read through plain accessors.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.ExclusiveCoinInfo;

import java.util.ArrayList;

public class ExclusiveCoinResponse {

    /**0表示当前原始积分不足，1表示原始积分满足可提取*/
    private int coinState;
    /**
     * Stays null until setOtherCoinNumList runs, so check for null before iterating.
     */
    private ArrayList<ExclusiveCoinInfo> otherCoinNumList;

    /**自己的平台币*/
    private int selfCoinNum;
    public int getCoinState() {
        return coinState;
    }
    public ArrayList<ExclusiveCoinInfo> getOtherCoinNumList() {
        return otherCoinNumList;
    }
    public int getSelfCoinNum() {
        return selfCoinNum;
    }

    public void setCoinState(int coinState) {
        this.coinState = coinState;
    }

    public void setOtherCoinNumList(ArrayList<ExclusiveCoinInfo> otherCoinNumList) {
        this.otherCoinNumList = otherCoinNumList;
    }

    public void setSelfCoinNum(int selfCoinNum) {
        this.selfCoinNum = selfCoinNum;
    }
}
