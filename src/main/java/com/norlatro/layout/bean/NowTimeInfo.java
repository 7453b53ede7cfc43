/*
 * Serializable holder for a batch of settings values returned together: times, status flags, URLs,
 * payment and login switches, coin naming, and a nested AliOSSData object whose JSON key is set
 * through a Gson annotation. Apart from the two booleans and AliOSSData, every value is kept as a
 * String, so callers parse numbers or flags themselves. Getters and setters only copy fields, and
 * toString lists every field for logging.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class NowTimeInfo implements Serializable {
    /**
     * Kept as raw strings; no parsing or format check happens here.
     */
    private String nowTime1;
    private String nowTime2;
    private String certificationsStatus;
    private String verificationStatus;
    /**
     * Capitalised field name; Gson matches JSON keys against field names by default, so the key is
     * expected as AppUrl unless another naming policy is configured.
     */
    private String AppUrl;
    /**
     * Unlike the other flags these are real booleans; an instance whose value was never set holds
     * false.
     */
    private boolean forceBindPhoneByLogin;
    private boolean forceBindPhoneByRegister;
    private String vaptchaUrl;
    private String boxLoginStatus;
    /**
     * Gson reads and writes this field under the key OSSData rather than the field name
     * AliOSSData. Java serialization also writes it, so a non-null value needs a Serializable
     * AliOSSData.
     */
    @SerializedName("OSSData")
    private AliOSSData AliOSSData;
    private String scene;
    private String logo;
    private String hasPfmCoin;
    private String pfmCoinName;
    private String paySuccessUrl;
    private String payCancelUrl;
    /**
     * Stored as text; a numeric use such as Integer.parseInt("5") gives 5, while null or non-digit
     * text throws NumberFormatException.
     */
    private String noticeReadSecond;
    private String loginRealNameSwitch;
    private String payRestrictStatus;
    private String authTiming;

    /**
     * The field shares its name with its type, so inside this class the bare word AliOSSData in an
     * expression refers to the field.
     */
    public AliOSSData getAliOSSData() {
        return AliOSSData;
    }

    public String getAppUrl() {
        return AppUrl;
    }

    public String getAuthTiming() {
        return authTiming;
    }

    public String getBoxLoginStatus() {
        return boxLoginStatus;
    }

    public String getCertificationsStatus() {
        return certificationsStatus;
    }

    public String getHasPfmCoin() {
        return hasPfmCoin;
    }

    public String getLoginRealNameSwitch() {
        return loginRealNameSwitch;
    }

    public String getLogo() {
        return logo;
    }

    public String getNoticeReadSecond() {
        return noticeReadSecond;
    }

    public String getNowTime1() {
        return nowTime1;
    }

    public String getNowTime2() {
        return nowTime2;
    }

    public String getPayCancelUrl() {
        return payCancelUrl;
    }

    public String getPayRestrictStatus() {
        return payRestrictStatus;
    }

    public String getPaySuccessUrl() {
        return paySuccessUrl;
    }

    public String getPfmCoinName() {
        return pfmCoinName;
    }

    public String getScene() {
        return scene;
    }

    public String getVaptchaUrl() {
        return vaptchaUrl;
    }

    public String getVerificationStatus() {
        return verificationStatus;
    }

    public boolean isForceBindPhoneByLogin() {
        return forceBindPhoneByLogin;
    }

    public boolean isForceBindPhoneByRegister() {
        return forceBindPhoneByRegister;
    }

    /**
     * Assigns without this. because the parameter's lower-case a keeps it distinct from the field.
     */
    public void setAliOSSData(AliOSSData aliOSSData) {
        AliOSSData = aliOSSData;
    }

    /**
     * Same pattern as setAliOSSData: the parameter appUrl differs from the field AppUrl only in
     * case.
     */
    public void setAppUrl(String appUrl) {
        AppUrl = appUrl;
    }

    public void setAuthTiming(String authTiming) {
        this.authTiming = authTiming;
    }

    public void setBoxLoginStatus(String boxLoginStatus) {
        this.boxLoginStatus = boxLoginStatus;
    }

    public void setCertificationsStatus(String certificationsStatus) {
        this.certificationsStatus = certificationsStatus;
    }

    public void setForceBindPhoneByLogin(boolean forceBindPhoneByLogin) {
        this.forceBindPhoneByLogin = forceBindPhoneByLogin;
    }

    public void setForceBindPhoneByRegister(boolean forceBindPhoneByRegister) {
        this.forceBindPhoneByRegister = forceBindPhoneByRegister;
    }

    public void setHasPfmCoin(String hasPfmCoin) {
        this.hasPfmCoin = hasPfmCoin;
    }

    public void setLoginRealNameSwitch(String loginRealNameSwitch) {
        this.loginRealNameSwitch = loginRealNameSwitch;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setNoticeReadSecond(String noticeReadSecond) {
        this.noticeReadSecond = noticeReadSecond;
    }

    public void setNowTime1(String nowTime1) {
        this.nowTime1 = nowTime1;
    }

    public void setNowTime2(String nowTime2) {
        this.nowTime2 = nowTime2;
    }

    public void setPayCancelUrl(String payCancelUrl) {
        this.payCancelUrl = payCancelUrl;
    }

    public void setPayRestrictStatus(String payRestrictStatus) {
        this.payRestrictStatus = payRestrictStatus;
    }

    public void setPaySuccessUrl(String paySuccessUrl) {
        this.paySuccessUrl = paySuccessUrl;
    }

    public void setPfmCoinName(String pfmCoinName) {
        this.pfmCoinName = pfmCoinName;
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setVaptchaUrl(String vaptchaUrl) {
        this.vaptchaUrl = vaptchaUrl;
    }

    public void setVerificationStatus(String verificationStatus) {
        this.verificationStatus = verificationStatus;
    }

    /**
     * Strings are quoted and AliOSSData is printed through string concatenation, so a null shows
     * as null; the two booleans come last even though they are declared mid-list, e.g. ...,
     * forceBindPhoneByLogin=false, forceBindPhoneByRegister=true}.
     */
    @Override
    public String toString() {
        return "NowTimeInfo{" +
                "nowTime1='" + nowTime1 + '\'' +
                ", nowTime2='" + nowTime2 + '\'' +
                ", certificationsStatus='" + certificationsStatus + '\'' +
                ", verificationStatus='" + verificationStatus + '\'' +
                ", AppUrl='" + AppUrl + '\'' +
                ", vaptchaUrl='" + vaptchaUrl + '\'' +
                ", boxLoginStatus='" + boxLoginStatus + '\'' +
                ", AliOSSData=" + AliOSSData +
                ", scene='" + scene + '\'' +
                ", logo='" + logo + '\'' +
                ", hasPfmCoin='" + hasPfmCoin + '\'' +
                ", pfmCoinName='" + pfmCoinName + '\'' +
                ", paySuccessUrl='" + paySuccessUrl + '\'' +
                ", payCancelUrl='" + payCancelUrl + '\'' +
                ", noticeReadSecond='" + noticeReadSecond + '\'' +
                ", loginRealNameSwitch='" + loginRealNameSwitch + '\'' +
                ", payRestrictStatus='" + payRestrictStatus + '\'' +
                ", authTiming='" + authTiming + '\'' +
                ", forceBindPhoneByLogin=" + forceBindPhoneByLogin +
                ", forceBindPhoneByRegister=" + forceBindPhoneByRegister +
                '}';
    }
}
