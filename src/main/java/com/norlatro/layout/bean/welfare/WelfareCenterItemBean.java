/*
 * Serializable summary of one welfare activity: its id, name, type and type name, a time-period
 * code held as text, apply and finish flags, and a span of open-server days. Each accessor reads
 * or writes one field directly. The flags are plain ints and are not limited to 0 or 1, and the
 * day span is not checked for order.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class WelfareCenterItemBean implements Serializable {

    private int activeId;//活动Id
    private String activeName;//活动名称
    private String activeTimeType;//活动时间    M月/Y年/D季/W周/HF半月/D5天
    private int activeType;//活动类型
    private String activeTypeName;//活动类型名称
    /**
     * Only 0 and 1 are described, but the setter stores any int, so code reading it should not
     * assume just those two values.
     */
    private int applyFlag;//申请标志(0未申请1申请)
    private int finishFlag;//是否已完成所有申请(0未完成1完成)
    /**
     * Nothing here makes sure openServerBegin is no more than openServerEnd; both start at 0 until
     * set.
     */
    private int openServerBegin;//开服开始天数
    private int openServerEnd;//开服结束天数

    public int getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveTimeType() {
        return activeTimeType;
    }

    public int getActiveType() {
        return activeType;
    }

    public String getActiveTypeName() {
        return activeTypeName;
    }

    public int getApplyFlag() {
        return applyFlag;
    }

    public int getFinishFlag() {
        return finishFlag;
    }

    public int getOpenServerBegin() {
        return openServerBegin;
    }

    public int getOpenServerEnd() {
        return openServerEnd;
    }

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveTimeType(String activeTimeType) {
        this.activeTimeType = activeTimeType;
    }

    public void setActiveType(int activeType) {
        this.activeType = activeType;
    }

    public void setActiveTypeName(String activeTypeName) {
        this.activeTypeName = activeTypeName;
    }

    public void setApplyFlag(int applyFlag) {
        this.applyFlag = applyFlag;
    }

    public void setFinishFlag(int finishFlag) {
        this.finishFlag = finishFlag;
    }

    public void setOpenServerBegin(int openServerBegin) {
        this.openServerBegin = openServerBegin;
    }

    public void setOpenServerEnd(int openServerEnd) {
        this.openServerEnd = openServerEnd;
    }
}
