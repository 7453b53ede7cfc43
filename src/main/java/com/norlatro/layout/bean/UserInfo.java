/*
 * UserInfo carries a user's login session and profile as one mutable, Serializable and Cloneable
 * object that is filled in through setters. Copies can be made three ways. getUserInfoByJH keeps
 * only the name and token. The two-argument copy constructor takes every field, and takes the
 * password only on request. clone makes a field-by-field shallow copy. Every copying path shares
 * the nested RealNameInfo, PTCoinInfo, PTZSCoinInfo and Protocol objects with its source instead
 * of duplicating them, so a change made to one of those through either instance shows up in both.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

/**
 * Implementing Cloneable is what lets Object.clone succeed in clone below; Serializable lets whole
 * instances be written out, nested info objects included.
 */
public class UserInfo implements Serializable,Cloneable {

    /**
     * Leaves every String and object field null, loginSelect false and loginType 0 until setters
     * are called.
     */
    public UserInfo() {
    }


    /**
     * Builds a reduced copy holding only userName and token; every other field of the result keeps
     * its default (null, false or 0) even when the source has it set.
     */
    public static UserInfo getUserInfoByJH(UserInfo userInfo){

        // A null source gives back null, not an exception, so callers must check the result.
        if(userInfo == null){
            return null;
        }
        UserInfo tmpUserInfo = new UserInfo();
        tmpUserInfo.setUserName(userInfo.getUserName());
        tmpUserInfo.setToken(userInfo.getToken());
        return tmpUserInfo;
    }

    /**
     * Object.clone copies field references, so the clone and the original share the same nested
     * objects.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        // CloneNotSupportedException cannot actually occur here because the class implements
        // Cloneable, but the signature still makes callers handle it.
        return super.clone();
    }

    /**
     * Most status-like values such as hasGift, isIdVerified and bannedStatus are held as Strings,
     * so callers compare text, not booleans.
     */
    private String userName;
    private String password;
    private String token;
    private String boxToken;

    private String accessToken;
    private String refreshToken;

    private String account;
    private String lastLoginTime;
    private String gameId;
    private String gameName;
    private String userId;
    private String nikeName;
    private String birthday;
    private String avatarPicture;
    private String bindEmail;
    private String hasGift;
    private String hasActivity;
    private String hasMessage;
    private RealNameInfo verifiedData;
    /**
     * The upper-case names PTB and ZSB are used as they stand, and their accessors are
     * getPTB/setPTB and getZSB/setZSB.
     */
    private PTCoinInfo PTB;
    private PTZSCoinInfo ZSB;

    /**
     * loginSelect and loginType are the only primitive fields, so they never read as null; they
     * default to false and 0.
     */
    private boolean loginSelect;
    private int loginType;
    private String countryCode;
    private String bindingPhone;

    private String isIdVerified;
    private String giftNum;// 礼包类型个数
    private String voucherNum;
    private String bannedStatus;
    private String agreePrivacy;// 隐私协议更新后是否同意
    private  String cancellationStatus;//用户注销申请状态

    private Protocol newProtocol;
    private String forceBindPhone;// 是否强绑标识


    // 拷贝取值
    // isCopyPwd 为 false 时不拷贝密码
    public UserInfo(UserInfo userInfo,boolean isCopyPwd){
        // Dereferences the source at once, so a null argument throws NullPointerException, unlike
        // getUserInfoByJH, which returns null.
        userName = userInfo.getUserName();
        if(isCopyPwd){
            // With isCopyPwd false this line is skipped and the new object's password stays null.
            password = userInfo.getPassword();
        }
        account = userInfo.getAccount();
        token = userInfo.getToken();
        boxToken = userInfo.getBoxToken();
        accessToken = userInfo.getAccessToken();
        refreshToken = userInfo.getRefreshToken();

        lastLoginTime = userInfo.getLastLoginTime();
        gameId = userInfo.getGameId();
        gameName = userInfo.getGameName();
        userId = userInfo.getUserId();
        nikeName = userInfo.getNikeName();
        birthday = userInfo.getBirthday();
        avatarPicture = userInfo.getAvatarPicture();
        bindEmail = userInfo.getBindEmail();
        hasGift = userInfo.getHasGift();
        hasActivity = userInfo.getHasActivity();
        hasMessage = userInfo.getHasMessage();
        // verifiedData, PTB, ZSB and newProtocol are assigned by reference, so the copy and its
        // source share those objects.
        verifiedData = userInfo.getVerifiedData();
        PTB = userInfo.getPTB();
        ZSB = userInfo.getZSB();
        loginSelect = userInfo.isLoginSelect();
        loginType = userInfo.getLoginType();
        countryCode = userInfo.getCountryCode();
        bindingPhone = userInfo.getBindingPhone();
        isIdVerified = userInfo.getIsIdVerified();
        giftNum = userInfo.getGiftNum();
        voucherNum = userInfo.getVoucherNum();
        bannedStatus = userInfo.getBannedStatus();
        agreePrivacy = userInfo.getAgreePrivacy();
        newProtocol = userInfo.getNewProtocol();
        cancellationStatus = userInfo.getCancellationStatus();
        forceBindPhone = userInfo.getForceBindPhone();
    }

    /**
     * String.valueOf turns a null argument into the text "null"; for example, new UserInfo(null,
     * "t") sets userName to "null", so these two fields are never null after this constructor.
     */
    public UserInfo(String username,String token) {
        // Calls Object's constructor, which adds nothing; all other fields keep their defaults.
        super();
        this.userName = String.valueOf(username);
        this.token = String.valueOf(token);
    }


    public String getUserName() {
        return userName;
    }

    public void setUserName(String username) {
        this.userName = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getBoxToken() {
        return boxToken;
    }

    public void setBoxToken(String boxToken) {
        this.boxToken = boxToken;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(String lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNikeName() {
        return nikeName;
    }

    public void setNikeName(String nikeName) {
        this.nikeName = nikeName;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getAvatarPicture() {
        return avatarPicture;
    }

    public void setAvatarPicture(String avatarPicture) {
        this.avatarPicture = avatarPicture;
    }

    public String getBindEmail() {
        return bindEmail;
    }

    public void setBindEmail(String bindEmail) {
        this.bindEmail = bindEmail;
    }

    public String getHasGift() {
        return hasGift;
    }

    public void setHasGift(String hasGift) {
        this.hasGift = hasGift;
    }

    public String getHasActivity() {
        return hasActivity;
    }

    public void setHasActivity(String hasActivity) {
        this.hasActivity = hasActivity;
    }

    public String getHasMessage() {
        return hasMessage;
    }

    public void setHasMessage(String hasMessage) {
        this.hasMessage = hasMessage;
    }

    public RealNameInfo getVerifiedData() {
        return verifiedData;
    }

    public void setVerifiedData(RealNameInfo verifiedData) {
        this.verifiedData = verifiedData;
    }

    /**
     * Returns the stored reference, so changes made to the returned object alter this UserInfo's
     * coin data.
     */
    public PTCoinInfo getPTB() {
        return PTB;
    }

    public void setPTB(PTCoinInfo PTB) {
        this.PTB = PTB;
    }

    public PTZSCoinInfo getZSB() {
        return ZSB;
    }

    public void setZSB(PTZSCoinInfo ZSB) {
        this.ZSB = ZSB;
    }

    /**
     * The boolean getter uses the is-prefix, and the copy constructor reads it through
     * isLoginSelect.
     */
    public boolean isLoginSelect() {
        return loginSelect;
    }

    public void setLoginSelect(boolean loginSelect) {
        this.loginSelect = loginSelect;
    }


    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getBindingPhone() {
        return bindingPhone;
    }

    public void setBindingPhone(String bindingPhone) {
        this.bindingPhone = bindingPhone;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public String getGiftNum() {
        return giftNum;
    }

    public void setGiftNum(String giftNum) {
        this.giftNum = giftNum;
    }

    public String getVoucherNum() {
        return voucherNum;
    }

    public void setVoucherNum(String voucherNum) {
        this.voucherNum = voucherNum;
    }

    public String getBannedStatus() {
        return bannedStatus;
    }

    public void setBannedStatus(String bannedStatus) {
        this.bannedStatus = bannedStatus;
    }

    public String getAgreePrivacy() {
        return agreePrivacy;
    }

    public void setAgreePrivacy(String agreePrivacy) {
        this.agreePrivacy = agreePrivacy;
    }

    /**
     * Returns the shared Protocol instance as is; it may be null if it was never set.
     */
    public Protocol getNewProtocol() {
        return newProtocol;
    }

    public void setNewProtocol(Protocol newProtocol) {
        this.newProtocol = newProtocol;
    }

    public String getCancellationStatus() {
        return cancellationStatus;
    }

    public void setCancellationStatus(String cancellationStatus) {
        this.cancellationStatus = cancellationStatus;
    }

    /**
     * The force-bind flag is kept as a String like the other flags, and the caller interprets its
     * value.
     */
    public String getForceBindPhone() {
        return forceBindPhone;
    }

    public void setForceBindPhone(String forceBindPhone) {
        this.forceBindPhone = forceBindPhone;
    }

    @Override
    public String toString() {
        // Prints every field of the class, including password and all tokens; null fields appear
        // as the text null, and nested objects use their own toString.
        return "UserInfo{" +
                "account='" + account + '\'' +
                ", lastLoginTime='" + lastLoginTime + '\'' +
                ", loginSelect=" + loginSelect +
                ", userName='" + userName + '\'' +
                ", password='" + password + '\'' +
                ", bindingPhone='" + bindingPhone + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", userId='" + userId + '\'' +
                ", nikeName='" + nikeName + '\'' +
                ", birthday='" + birthday + '\'' +
                ", avatarPicture='" + avatarPicture + '\'' +
                ", bindEmail='" + bindEmail + '\'' +
                ", gameName='" + gameName + '\'' +
                ", gameId='" + gameId + '\'' +
                ", hasGift='" + hasGift + '\'' +
                ", hasActivity='" + hasActivity + '\'' +
                ", hasMessage='" + hasMessage + '\'' +
                ", verifiedData=" + verifiedData +
                ", isIdVerified='" + isIdVerified + '\'' +
                ", PTB=" + PTB +
                ", ZSB=" + ZSB +
                ", token='" + token + '\'' +
                ", boxToken='" + boxToken + '\'' +
                ", accessToken='" + accessToken + '\'' +
                ", refreshToken='" + refreshToken + '\'' +
                ", loginType=" + loginType +
                ", giftNum='" + giftNum + '\'' +
                ", voucherNum='" + voucherNum + '\'' +
                ", bannedStatus='" + bannedStatus + '\'' +
                ", agreePrivacy='" + agreePrivacy + '\'' +
                ", cancellationStatus='" + cancellationStatus + '\'' +
                ", newProtocol=" + newProtocol +
                ", forceBindPhone=" + forceBindPhone +
                '}';
    }


}
