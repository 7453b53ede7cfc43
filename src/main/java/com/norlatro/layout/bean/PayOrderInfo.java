/*
 * Serializable, cloneable record of an order kept during payment: user, order number, server,
 * role, amount, extra data and product. The two copy paths give different results: clone keeps
 * fields as they are, while the copy constructor passes each String through String.valueOf.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * 支付时保存的订单信息
 */
public class PayOrderInfo implements Serializable, Cloneable {

    /**
     * 用户名
     */
    private String userName;
    /**
     * 订单号
     */
    private String order;
    /**
     * 游戏区号
     */
    private String serverNum;
    /**
     * 游戏区名
     */
    private String serverName;
    /**
     * 角色昵称
     */
    private String playerName;
    /**
     * 角色id
     */
    private String playerId;
    /**
     * 充值金额
     */
    private double amount;
    /**
     * 额外信息（自定义信息）
     */
    private String extra;
    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;

    /**
     * Leaves every string null and amount at 0.0 until setters run.
     */
    public PayOrderInfo() {
    }

    /**
     * Shallow copy via Object.clone; since the class implements Cloneable the declared exception
     * is not thrown here, yet callers must still catch or declare it.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public double getAmount() {
        return amount;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrder() {
        return order;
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

    public String getUserName() {
        return userName;
    }

    /**
     * Any double is accepted; no rounding or range check.
     */
    public void setAmount(double amount) {
        this.amount = amount;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrder(String order) {
        this.order = order;
    }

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

    public void setUserName(String userName) {
        this.userName = userName;
    }

    /**
     * Each String goes through String.valueOf(Object), so a null source field becomes the
     * four-letter text "null" rather than null; for example an order that was never set copies as
     * "null", and a null check on the copy no longer sees it as missing. amount is copied
     * directly.
     */
    public PayOrderInfo(PayOrderInfo piw) {
        this.userName = String.valueOf(piw.getUserName());
        this.order = String.valueOf(piw.getOrder());
        this.serverNum = String.valueOf(piw.getServerNum());
        this.serverName = String.valueOf(piw.getServerName());
        this.playerName = String.valueOf(piw.getPlayerName());
        this.playerId = String.valueOf(piw.getPlayerId());
        this.amount = piw.getAmount();
        this.extra = String.valueOf(piw.getExtra());
        this.productId = String.valueOf(piw.getProductId());
        this.productName = String.valueOf(piw.getProductName());
    }
}
