/*
 * Serializable holder that pairs a day count with the list of prop items for that day; both fields
 * are read and written directly, and the getter hands back the caller's own list.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyWelfareDayNumInfo implements Serializable {
    private int dayNum;
    /**
     * Stays null until setPropList is called, so a caller should check for null before looping
     * over it.
     */
    private ArrayList<ApplyWelfareItemInfo> propList;

    public int getDayNum() {
        return dayNum;
    }

    public ArrayList<ApplyWelfareItemInfo> getPropList() {
        return propList;
    }

    public void setDayNum(int dayNum) {
        this.dayNum = dayNum;
    }

    public void setPropList(ArrayList<ApplyWelfareItemInfo> propList) {
        this.propList = propList;
    }
}
