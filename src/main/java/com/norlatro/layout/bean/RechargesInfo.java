/*
 * Holds one recharge record mapped from JSON. Gson @SerializedName maps each snake_case key onto a
 * camelCase field. Every value is a String, including the amount, both times and the coin flag, so
 * any parsing or comparison is left to callers. The class is Serializable and keeps Object's
 * default toString.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RechargesInfo implements Serializable {
    /**
     * Gson matches these keys exactly, including case. The Java field can be renamed freely, but
     * the annotation value must keep the JSON key.
     */
    @SerializedName("bank_name")
    private String bankName;
    /**
     * A flag kept as text; this class does not check or convert its value.
     */
    @SerializedName("is_coin_recharge")
    private String isCoinRecharge;
    @SerializedName("pid_name")
    private String pidName;
    /**
     * The amount stays text, so nothing is rounded or parsed here. A caller converting it has to
     * handle null or non-numeric input.
     */
    @SerializedName("recharge_amount")
    private String rechargeAmount;
    /**
     * These keys mix underscores with camel case, as in recharge_finishTime and recharge_sendTime,
     * and must be written exactly that way to match.
     */
    @SerializedName("recharge_finishTime")
    private String rechargeFinishTime;
    @SerializedName("recharge_order")
    private String rechargeOrder;
    @SerializedName("recharge_pid")
    private String rechargePid;
    @SerializedName("recharge_sendTime")
    private String rechargeSendTime;
    @SerializedName("recharge_username")
    private String rechargeUsername;

    public String getBankName() {
        return bankName;
    }

    public String getIsCoinRecharge() {
        return isCoinRecharge;
    }

    public String getPidName() {
        return pidName;
    }

    public String getRechargeAmount() {
        return rechargeAmount;
    }

    public String getRechargeFinishTime() {
        return rechargeFinishTime;
    }

    public String getRechargeOrder() {
        return rechargeOrder;
    }

    public String getRechargePid() {
        return rechargePid;
    }

    public String getRechargeSendTime() {
        return rechargeSendTime;
    }

    public String getRechargeUsername() {
        return rechargeUsername;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setIsCoinRecharge(String isCoinRecharge) {
        this.isCoinRecharge = isCoinRecharge;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    public void setRechargeAmount(String rechargeAmount) {
        this.rechargeAmount = rechargeAmount;
    }

    public void setRechargeFinishTime(String rechargeFinishTime) {
        this.rechargeFinishTime = rechargeFinishTime;
    }

    public void setRechargeOrder(String rechargeOrder) {
        this.rechargeOrder = rechargeOrder;
    }

    public void setRechargePid(String rechargePid) {
        this.rechargePid = rechargePid;
    }

    public void setRechargeSendTime(String rechargeSendTime) {
        this.rechargeSendTime = rechargeSendTime;
    }

    public void setRechargeUsername(String rechargeUsername) {
        this.rechargeUsername = rechargeUsername;
    }
}
