/*
 * A flat bean for a channel order, holding identifiers, amounts, product, role and game-area
 * details, a status, a submit time and a sign string. Every field is a string except the int
 * amount, and no accessor checks or converts a value. Because it extends ResultWrapper, each order
 * carries its own error messages and state, and DeepCreateResponse holds one as its channelOrder.
 */
package com.lanritra.basicprj.bean.response;

public class ChannelOrderResponse extends ResultWrapper {
    /**
     * This is a primitive int, so it reads 0 when never set, while the string fields stay null.
     * amt is a separate string, and this class does not keep the two in step.
     */
    private int amount;
    private String amt;
    private String appid;
    private String cpOrderId;
    private String description;
    private String extend;
    private String gameArea;
    private String gameAreaId;
    private String gameLevel;
    /**
     * orderno, outorderno and cpOrderId are three independent strings, and nothing here links or
     * compares them.
     */
    private String orderno;
    private String outorderno;
    private String productName;
    private String roleId;
    private String sign;
    /**
     * Any string is accepted, since the class defines no set of allowed status values.
     */
    private String status;
    /**
     * Kept as a raw string, with no date parsing or format check.
     */
    private String submittime;
    private String userRole;

    public int getAmount() {
        return amount;
    }

    public String getAmt() {
        return amt;
    }

    public String getAppid() {
        return appid;
    }

    public String getCpOrderId() {
        return cpOrderId;
    }

    public String getDescription() {
        return description;
    }

    public String getExtend() {
        return extend;
    }

    public String getGameArea() {
        return gameArea;
    }

    public String getGameAreaId() {
        return gameAreaId;
    }

    public String getGameLevel() {
        return gameLevel;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOutorderno() {
        return outorderno;
    }

    public String getProductName() {
        return productName;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getSign() {
        return sign;
    }

    public String getStatus() {
        return status;
    }

    public String getSubmittime() {
        return submittime;
    }

    public String getUserRole() {
        return userRole;
    }

    /**
     * Accepts any int, including zero or a negative value.
     */
    public void setAmount(int amount) {
        this.amount = amount;
    }

    public void setAmt(String amt) {
        this.amt = amt;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public void setCpOrderId(String cpOrderId) {
        this.cpOrderId = cpOrderId;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExtend(String extend) {
        this.extend = extend;
    }

    public void setGameArea(String gameArea) {
        this.gameArea = gameArea;
    }

    public void setGameAreaId(String gameAreaId) {
        this.gameAreaId = gameAreaId;
    }

    public void setGameLevel(String gameLevel) {
        this.gameLevel = gameLevel;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setOutorderno(String outorderno) {
        this.outorderno = outorderno;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubmittime(String submittime) {
        this.submittime = submittime;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }
}
