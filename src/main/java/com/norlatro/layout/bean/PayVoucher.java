/*
 * Serializable holder for one voucher as offered at payment: its type, name, amount, minimum,
 * validity times, game and server ids, key, usage details, a string selection flag and an int
 * status. Amounts, minimums and times are kept as Strings, so any comparison against an order
 * amount means parsing them first. The copy constructor copies thirteen string fields but leaves
 * the selection flag and status at their defaults.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PayVoucher implements Serializable {
    /**
     * Stored as text like type_amount; Double.parseDouble("10") gives 10.0, while null throws
     * NullPointerException.
     */
    private String type_Minimum;
    private String type_name;
    private String type_amount;
    /**
     * Start and end times stay raw strings; no format is assumed or checked here.
     */
    private String type_stime;
    private String type_etime;
    private String type_id;//代金券类型
    private String type_pid;//游戏id
    private String voucher_key;//代金券key

    private String using;
    private String voucher_useTime;
    private String type_sid;//游戏区
    private String voucher_use_status;
    private String voucher_pInfo;
    /**
     * Every new instance, including copies, starts with the string "0".
     */
    private String isSelect = "0";//是否选中
    /**
     * An int, so it reads as 0 until set, and the copy constructor does not carry it over.
     */
    private int voucher_status;//满足条件标识

    /**
     * Leaves all fields null except isSelect ("0") and voucher_status (0).
     */
    public PayVoucher() {
    }


    public String getIsSelect() {
        return isSelect;
    }

    public String getType_Minimum() {
        return type_Minimum;
    }

    public String getType_amount() {
        return type_amount;
    }

    public String getType_etime() {
        return type_etime;
    }

    public String getType_id() {
        return type_id;
    }

    public String getType_name() {
        return type_name;
    }

    public String getType_pid() {
        return type_pid;
    }

    public String getType_sid() {
        return type_sid;
    }

    public String getType_stime() {
        return type_stime;
    }

    public String getUsing() {
        return using;
    }

    public String getVoucher_key() {
        return voucher_key;
    }

    public String getVoucher_pInfo() {
        return voucher_pInfo;
    }

    public int getVoucher_status() {
        return voucher_status;
    }

    public String getVoucher_useTime() {
        return voucher_useTime;
    }

    public String getVoucher_use_status() {
        return voucher_use_status;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setType_Minimum(String type_Minimum) {
        this.type_Minimum = type_Minimum;
    }

    public void setType_amount(String type_amount) {
        this.type_amount = type_amount;
    }

    public void setType_etime(String type_etime) {
        this.type_etime = type_etime;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setType_pid(String type_pid) {
        this.type_pid = type_pid;
    }

    public void setType_sid(String type_sid) {
        this.type_sid = type_sid;
    }

    public void setType_stime(String type_stime) {
        this.type_stime = type_stime;
    }

    public void setUsing(String using) {
        this.using = using;
    }

    public void setVoucher_key(String voucher_key) {
        this.voucher_key = voucher_key;
    }

    public void setVoucher_pInfo(String voucher_pInfo) {
        this.voucher_pInfo = voucher_pInfo;
    }

    public void setVoucher_status(int voucher_status) {
        this.voucher_status = voucher_status;
    }

    public void setVoucher_useTime(String voucher_useTime) {
        this.voucher_useTime = voucher_useTime;
    }

    public void setVoucher_use_status(String voucher_use_status) {
        this.voucher_use_status = voucher_use_status;
    }

    /**
     * Copies the thirteen string fields by reference; Strings are immutable, so later setter calls
     * on either object do not affect the other. For example a source with isSelect "1" and
     * voucher_status 2 yields a copy with "0" and 0.
     */
    public PayVoucher(PayVoucher payVoucher) {
        this.type_id = payVoucher.getType_id();
        this.type_pid = payVoucher.getType_pid();
        this.type_name = payVoucher.getType_name();
        this.type_amount = payVoucher.getType_amount();
        this.voucher_key = payVoucher.getVoucher_key();
        this.using = payVoucher.getUsing();
        this.type_stime = payVoucher.getType_stime();
        this.type_etime = payVoucher.getType_etime();
        this.type_Minimum = payVoucher.getType_Minimum();
        this.voucher_useTime = payVoucher.getVoucher_useTime();
        this.type_sid = payVoucher.getType_sid();
        this.voucher_use_status = payVoucher.getVoucher_use_status();
        this.voucher_pInfo=payVoucher.getVoucher_pInfo();
    }
}
