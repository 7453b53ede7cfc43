/*
 * Serializable carrier that gathers everything one payment request needs in a single object:
 * channel and mode, server and role data, amount, order number and product, voucher choice and
 * deduction, payment method and the order signature. Every field is a String, a double, an int or
 * a boolean, so Java serialization of the whole object needs no other type. No field is derived
 * from another; each getter returns exactly what its setter stored.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 向SDK传输的支付信息包装类
 */
public class PayInfoWrapper implements Serializable {
    /**
     * 支付宝模式
     */
    private String mode;
    /**
     * 渠道号
     */
    private String cps;
    /**
     * 角色所在区号
     */
    private String serverNum;
    /**
     * 角色所在区名
     */
    private String serverName;
    /**
     * 与用户绑定的游戏角色数量
     */
    private String bank;
    /**
     * 渠道角色ID
     */
    private String playerId;
    /**
     * 角色名
     */
    private String playerName;
    /**
     * 角色信息
     */
    private String extra;
    /*
     * 充值金额
     */
    private double amount;
    /**
     * 订单号
     */
    private String order;
    /**
     * 产品ID
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 代金券信息key
     */
    private String vouKey;
    /**
     * 代金券类型
     */
    private String vouType;

    /**
     * 代金券抵扣金额
     */
    private String deduction;
    /**
     * 是否使用代金券
     */
    private boolean useVoucher;

    /**
     * 支付方式
     */
    private int payMethod;
    /**
     * 支付方式名字（代金券支付用到）
     */
    private String payName;
    /**
     * 订单签名Sign
     */
    private String orderSign;

    /**
     * Held as a double, while deduction is a String, so combining the two requires parsing the
     * deduction first.
     */
    public double getAmount() {
        return amount;
    }

    public String getBank() {
        return bank;
    }

    public String getCps() {
        return cps;
    }

    public String getDeduction() {
        return deduction;
    }

    public String getExtra() {
        return extra;
    }

    public String getMode() {
        return mode;
    }

    public String getOrder() {
        return order;
    }

    public String getOrderSign() {
        return orderSign;
    }

    /**
     * An int that reads as 0 when never set.
     */
    public int getPayMethod() {
        return payMethod;
    }

    public String getPayName() {
        return payName;
    }

    public String getPlayerId() {
        return playerId;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public String getServerName() {
        return serverName;
    }

    public String getServerNum() {
        return serverNum;
    }

    public String getVouKey() {
        return vouKey;
    }

    public String getVouType() {
        return vouType;
    }

    /**
     * Nothing here ties this flag to vouKey, vouType or deduction; setting one leaves the others
     * unchanged, so callers keep them consistent.
     */
    public boolean isUseVoucher() {
        return useVoucher;
    }

    /**
     * Accepts any double, including zero or negative values; no range check is made.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public void setCps(String cps) {
        this.cps = cps;
    }

    public void setDeduction(String deduction) {
        this.deduction = deduction;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    /**
     * Stored as given; nothing here computes or verifies the signature against the other fields.
     */
    public void setOrderSign(String orderSign) {
        this.orderSign = orderSign;
    }

    public void setPayMethod(int payMethod) {
        this.payMethod = payMethod;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    /**
     * Role fields are free text; playerId is a String, so numeric ids keep any leading zeros.
     */
    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setServerNum(String serverNum) {
        this.serverNum = serverNum;
    }

    /**
     * Plain assignment; it does not clear or fill the voucher fields.
     */
    public void setUseVoucher(boolean useVoucher) {
        this.useVoucher = useVoucher;
    }

    public void setVouKey(String vouKey) {
        this.vouKey = vouKey;
    }

    public void setVouType(String vouType) {
        this.vouType = vouType;
    }

    /**
     * Builds a single-line dump for logging: string fields are quoted, numbers and booleans are
     * not, so amount 6.0 prints as amount=6.0 and a null order as order='null'.
     */
    @Override
    public String toString() {
        return "PayInfoWrapper{" +
                "mode='" + mode + '\'' +
                ", cps='" + cps + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", bank='" + bank + '\'' +
                ", playerId='" + playerId + '\'' +
                ", playerName='" + playerName + '\'' +
                ", extra='" + extra + '\'' +
                ", amount=" + amount +
                ", order='" + order + '\'' +
                ", productName='" + productName + '\'' +
                ", vouType='" + vouType + '\'' +
                ", vouKey='" + vouKey + '\'' +
                ", deduction='" + deduction + '\'' +
                ", useVoucher=" + useVoucher +
                ", payMethod=" + payMethod +
                ", payName='" + payName + '\'' +
                ", orderSign='" + orderSign + '\'' +
                '}';
    }
}
