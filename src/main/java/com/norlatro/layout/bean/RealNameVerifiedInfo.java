/*
 * Holds a real-name verification result that is mapped to and from JSON with Gson: the name, the
 * identity card number, and two status values kept as strings.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

public class RealNameVerifiedInfo {

    private String realName;
    /**
     * Gson reads and writes this field under the JSON key idCard, while the other fields use their
     * own names as keys.
     */
    @SerializedName("idCard")
    private String identityCard;

    /**
     * The status is text rather than a boolean, so callers must compare string values; a JSON key
     * that is absent leaves the field null.
     */
    private String isIdVerified; // 是否实名认证

    private String isBindPhoneSuccess; // 用户是否绑定过手机号

    public String getIdentityCard() {
        return identityCard;
    }

    public String getIsBindPhoneSuccess() {
        return isBindPhoneSuccess;
    }

    public String getIsIdVerified() {
        return isIdVerified;
    }

    public String getRealName() {
        return realName;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setIsBindPhoneSuccess(String isBindPhoneSuccess) {
        this.isBindPhoneSuccess = isBindPhoneSuccess;
    }

    public void setIsIdVerified(String isIdVerified) {
        this.isIdVerified = isIdVerified;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        // Unlike the other fields, isBindPhoneSuccess is printed without surrounding quotes.
        return "RealNameVerifiedInfo{" +
                "realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                ", isIdVerified='" + isIdVerified + '\'' +
                ", isBindPhoneSuccess=" + isBindPhoneSuccess +
                '}';
    }
}
