/*
 * Detail record for one rebate activity, holding the summary fields also found in the welfare
 * center item plus a rule URL, but without the open-server day span. Each accessor reads or writes
 * one field directly. It does not implement Serializable.
 */
package com.norlatro.layout.bean.welfare;

/**
 * Description 返利详情
 */
public class WelfareRebateDetailInfo {
    private int activeId;//活动Id
    private String activeName;//活动名称
    /**
     * Stored as a String only; it is not parsed or checked as a URL here.
     */
    private String activeRuleUrl;//活动规则URL
    private String activeTimeType;//活动时间 M月/Y年/D季/W周/HF半月/D5天
    private int activeType;//活动类型
    private String activeTypeName;//活动类型名称
    private int applyFlag;//申请标志(0未申请1申请)
    private int finishFlag;//是否已完成所有申请(0未完成1完成)

    public int getActiveId() {
        return activeId;
    }

    public String getActiveName() {
        return activeName;
    }

    public String getActiveRuleUrl() {
        return activeRuleUrl;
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

    public void setActiveId(int activeId) {
        this.activeId = activeId;
    }

    public void setActiveName(String activeName) {
        this.activeName = activeName;
    }

    public void setActiveRuleUrl(String activeRuleUrl) {
        this.activeRuleUrl = activeRuleUrl;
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
}
