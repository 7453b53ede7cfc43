/*
 * Serializable result that pairs a list of per-day prop groups with a double maximum value;
 * nothing here checks that maxValue matches the items in the list.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class ApplyWelfareMaxValueInfo implements Serializable {
    private ArrayList<ApplyWelfareDayNumInfo> list;
    private double maxValue;

    public ArrayList<ApplyWelfareDayNumInfo> getList() {
        return list;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setList(ArrayList<ApplyWelfareDayNumInfo> list) {
        this.list = list;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

}
