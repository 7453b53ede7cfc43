/*
 * Serializable record for one prop item that can be picked: its name, type, count, a double value,
 * a rebate gear prop id and a picked count, plus the day count kept as text. Each getter returns
 * its field as stored, and each setter overwrites it with no range or null check.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class ApplyWelfareItemInfo implements Serializable {
    /**
     * Kept as a String, unlike the int dayNum in the day holder, so no number parsing or
     * formatting happens here.
     */
    private String dayNumStr;
    private String propName;
    private int propNum;
    private String propType;
    /**
     * Held as a double while the counts beside it are ints, so fractional values are kept as
     * given.
     */
    private double propValue;
    private int rebateGearPropId;
    /**
     * Starts at 0 until set; the setter accepts any int, negatives included.
     */
    private int selectNum;

    public String getDayNumStr() {
        return dayNumStr;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getPropType() {
        return propType;
    }

    public double getPropValue() {
        return propValue;
    }

    public int getRebateGearPropId() {
        return rebateGearPropId;
    }

    public int getSelectNum() {
        return selectNum;
    }

    public void setDayNumStr(String dayNumStr) {
        this.dayNumStr = dayNumStr;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public void setPropType(String propType) {
        this.propType = propType;
    }

    public void setPropValue(double propValue) {
        this.propValue = propValue;
    }

    public void setRebateGearPropId(int rebateGearPropId) {
        this.rebateGearPropId = rebateGearPropId;
    }

    public void setSelectNum(int selectNum) {
        this.selectNum = selectNum;
    }
}
