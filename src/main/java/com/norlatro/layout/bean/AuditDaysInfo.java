package com.norlatro.layout.bean;

/**
 * 账号注销审核天数
 */
public class AuditDaysInfo {

    private String auditDays;

    public String getAuditDays() {
        return auditDays;
    }
}
