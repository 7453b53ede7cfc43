/*
 * Generic envelope for server replies: status fields (error code, state, messages), session and
 * host strings, and a payload of type T read through getData. Callers fill it through setters or a
 * deserializer and check state before using data. clone yields a field-by-field copy, and toString
 * prints every field.
 */
package com.norlatro.layout.bean.response;

/**
 * Description : 统一返回数据包
 */
public class ResultWrapper<T> implements Cloneable {

    /** 错误码 */
    private String error_code;
    /** 1=成功；0=失败 */
    private String state;
    /** 返回提示信息 */
    private String errMsg;
    /** 第三方统计所用 */
    private String errcMsg;
    /** 具体对象数据 */
    private T data;
    /** 设备IP */
    private String inLimit;
    /** 外层域名服务 */
    private String localHostURL;
    /** 登录的标识 */
    private String accessToken;
    /** 数据加密 */
    private String account;

    /**
     * Object.clone makes a shallow copy, so the copy shares the same data object and a change to
     * the payload through either wrapper shows in both. Callers must cast the returned Object back
     * to ResultWrapper<T>.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    public String getAccessToken() {
        return accessToken;
    }
    public String getAccount() {
        return account;
    }
    public T getData() {
        return data;
    }
    public String getErrMsg() {
        return errMsg;
    }
    public String getErrcMsg() {
        return errcMsg;
    }
    public String getError_code() {
        return error_code;
    }
    public String getInLimit() {
        return inLimit;
    }
    public String getLocalHostURL() {
        return localHostURL;
    }
    /**
     * state is a String, so a success check compares text such as "1", not an int; a missing value
     * leaves it null.
     */
    public String getState() {
        return state;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }
    public void setAccount(String account) {
        this.account = account;
    }
    public void setData(T data) {
        this.data = data;
    }
    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }
    public void setErrcMsg(String errcMsg) {
        this.errcMsg = errcMsg;
    }
    public void setError_code(String error_code) {
        this.error_code = error_code;
    }
    public void setInLimit(String inLimit) {
        this.inLimit = inLimit;
    }
    public void setLocalHostURL(String localHostURL) {
        this.localHostURL = localHostURL;
    }
    public void setState(String state) {
        this.state = state;
    }
    /**
     * Prints all nine fields; data appears through its own toString, so a payload without one
     * prints as a class name and hash.
     */
    @Override
    public String toString() {
        return "ResultWrapper{" +
                "error_code='" + error_code + '\'' +
                ", state='" + state + '\'' +
                ", errMsg='" + errMsg + '\'' +
                ", errcMsg='" + errcMsg + '\'' +
                ", data=" + data +
                ", inLimit='" + inLimit + '\'' +
                ", localHostURL='" + localHostURL + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", account='" + account + '\'' +
                '}';
    }
}
