/*
 * Serializable record of one rebate issue, holding its id, date, type, prop name and count, a
 * remark, an update time, and activation codes in two forms. Each accessor reads or writes one
 * field directly, with no link kept between related fields.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * Description 返利发放条目数据
 */
public class RebateIssueItemBean implements Serializable {
    /**
     * The array form and the single String form below are stored separately, and nothing here
     * builds one from the other, so each must be set on its own.
     */
    private String[] activationCodeList;
    private String activationCodes;
    private String issueDate;
    private String issueId;
    private int issueType;
    private String propName;
    private int propNum;
    private String remark;
    private String updateTime;

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show up in this
     * object.
     */
    public String[] getActivationCodeList() {
        return activationCodeList;
    }

    public String getActivationCodes() {
        return activationCodes;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getIssueId() {
        return issueId;
    }

    public int getIssueType() {
        return issueType;
    }

    public String getPropName() {
        return propName;
    }

    public int getPropNum() {
        return propNum;
    }

    public String getRemark() {
        return remark;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setActivationCodeList(String[] activationCodeList) {
        this.activationCodeList = activationCodeList;
    }

    public void setActivationCodes(String activationCodes) {
        this.activationCodes = activationCodes;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setIssueId(String issueId) {
        this.issueId = issueId;
    }

    public void setIssueType(int issueType) {
        this.issueType = issueType;
    }

    public void setPropName(String propName) {
        this.propName = propName;
    }

    public void setPropNum(int propNum) {
        this.propNum = propNum;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }
}
