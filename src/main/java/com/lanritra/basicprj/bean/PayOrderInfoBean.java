/*
 * Describes one payment order as a Serializable, Cloneable bean of sixteen order fields. It can be
 * duplicated in two ways that do not give the same result: clone makes a field-for-field shallow
 * copy, while the copy constructor reads through the getters, so productSum is raised to at least
 * 1 and null Strings become the text "null". Only getProductSum alters a value on the way out;
 * every other accessor stores or returns its field unchanged.
 */
package com.lanritra.basicprj.bean;

import java.io.Serializable;

/**
 * 订单信息bean
 */
public class PayOrderInfoBean implements Serializable,Cloneable {

    /**
     * 用户名
     */
    private String userName;
    /**
     * 订单号
     */
    private String order;
    /**
     * 游戏角色所在的服务器的id
     */
    private String serverNum;
    /**
     * 游戏角色所在的服务器昵称
     */
    private String serverName;
    /**
     * 游戏角色名称
     */
    private String playerName;
    /**
     * 游戏角色id
     */
    private String playerCode;
    /**
     * 游戏角色当前等级
     */
    private String playerLevel;
    /**
     * 角色等级名称
     */
    private String playerLevelName;
    /**
     * 金额
     */
    private float amount;
    /**
     * 透传字段
     */
    private String extra;
    /**
     * 商品数量
     * 默认值是1
     */
    private int productSum = 1;

    /**
     * 商品id
     */
    private String productId;
    /**
     * 商品名称
     */
    private String productName;
    /**
     * 商品描述
     */
    private String productDesc;
    /**
     * 兑换比例
     */
    private int exchangeRate;
    /**
     * 货币类型
     */
    private String currencyName;

    /**
     * Relies on Object.clone, which copies every field by value, so the copy shares the original's
     * String references and keeps productSum exactly as stored, zero or negative included; callers
     * must cast the Object result.
     */
    @Override
    public Object clone()  {
        try {
            return super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        // Reached only if super.clone throws, which does not happen here because the class
        // implements Cloneable, so callers do not get null in practice.
        return null;
    }

    /**
     * Declared explicitly because the copy constructor below would otherwise remove the implicit
     * no-argument constructor; it leaves productSum at 1 and the other fields at null or 0.
     */
    public PayOrderInfoBean() {

    }

    public float getAmount() {
        return amount;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public int getExchangeRate() {
        return exchangeRate;
    }

    public String getExtra() {
        return extra;
    }

    public String getOrder() {
        return order;
    }

    public String getPlayerCode() {
        return playerCode;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public String getPlayerLevelName() {
        return playerLevelName;
    }

    public String getPlayerName() {
        return playerName;
    }

    public String getProductDesc() {
        return productDesc;
    }

    public String getProductId() {
        return productId;
    }

    public String getProductName() {
        return productName;
    }

    public int getProductSum() {
        // Treats any non-positive count as 1: after setProductSum(0) or setProductSum(-3) this
        // returns 1, while the field itself and toString still show the stored value.
        return productSum <= 0 ? 1 : productSum;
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

    public void setAmount(float amount) {
        this.amount = amount;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public void setExchangeRate(int exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setOrder(String order) {
        this.order = order;
    }

    public void setPlayerCode(String playerCode) {
        this.playerCode = playerCode;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public void setPlayerLevelName(String playerLevelName) {
        this.playerLevelName = playerLevelName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public void setProductDesc(String productDesc) {
        this.productDesc = productDesc;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    /**
     * Stores the value unchecked; the lower bound is applied only when it is read through
     * getProductSum.
     */
    public void setProductSum(int productSum) {
        this.productSum = productSum;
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

    @Override
    public String toString() {
        // Prints the raw productSum field, not the value getProductSum would return.
        return "PayOrderInfoBean{" +
                "userName='" + userName + '\'' +
                ", order='" + order + '\'' +
                ", serverNum='" + serverNum + '\'' +
                ", serverName='" + serverName + '\'' +
                ", playerName='" + playerName + '\'' +
                ", playerCode='" + playerCode + '\'' +
                ", playerLevel='" + playerLevel + '\'' +
                ", playerLevelName='" + playerLevelName + '\'' +
                ", amount=" + amount +
                ", extra='" + extra + '\'' +
                ", productSum=" + productSum +
                ", productId='" + productId + '\'' +
                ", productName='" + productName + '\'' +
                ", productDesc='" + productDesc + '\'' +
                ", exchangeRate=" + exchangeRate +
                ", currencyName='" + currencyName + '\'' +
                '}';
    }



    /**
     * Builds a copy from another order by calling its getters; passing null throws
     * NullPointerException on the first getter call.
     */
    public PayOrderInfoBean(PayOrderInfoBean bean) {
        // String.valueOf turns a null field into the four-character text "null", so a copied order
        // never holds null Strings, and a null check on the copy will not reveal that the source
        // field was unset.
        this.userName =  String.valueOf(bean.getUserName());
        this.order = String.valueOf(bean.getOrder());
        this.serverNum = String.valueOf(bean.getServerNum());
        this.playerName = String.valueOf(bean.getPlayerName());
        this.playerCode = String.valueOf(bean.getPlayerCode());
        this.playerLevel =  String.valueOf(bean.getPlayerLevel());
        this.playerLevelName =String.valueOf(bean.getPlayerLevelName());
        // amount, and exchangeRate further down, are copied unchanged, 0 included.
        this.amount = bean.getAmount();
        this.extra = String.valueOf(bean.getExtra());
        this.serverName = String.valueOf(bean.getServerName());
        // Reads through the getter, so a source productSum of 0 or -3 arrives here as 1.
        this.productSum = bean.getProductSum();
        this.productId = String.valueOf(bean.getProductId());
        this.productName =  String.valueOf(bean.getProductName());
        this.productDesc =  String.valueOf(bean.getProductDesc());
        this.exchangeRate = bean.getExchangeRate();
        this.currencyName = String.valueOf(bean.getCurrencyName());
    }
}
