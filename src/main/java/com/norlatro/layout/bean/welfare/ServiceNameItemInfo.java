/*
 * Serializable record of one server alias request: the alias name, the time of the request, the
 * review remark and a numeric status, each read and written directly.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class ServiceNameItemInfo implements Serializable {
    private String aliasServerName; //别名区服
    private String applyTime;       //申请时间
    private String remark;          //审核备注
    /**
     * A plain int with no named constants or checks here, so any value passes through unchanged.
     */
    private int status;             //申请状态

    public String getAliasServerName() {
        return aliasServerName;
    }

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public void setAliasServerName(String aliasServerName) {
        this.aliasServerName = aliasServerName;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
