/*
 * Holds a real name and an identity card number, with accessors and a toString that prints both.
 */
package com.norlatro.layout.bean;

public class RealNameInfo {

    private String realName;

    private String identityCard;

    public String getIdentityCard() {
        return identityCard;
    }

    public String getRealName() {
        return realName;
    }

    /**
     * Although it is an instance method, it builds a fresh RealNameInfo and copies both strings in
     * through the setters. Because String is immutable, later setter calls on either object never
     * affect the other.
     */
    public RealNameInfo newInstance(){
        RealNameInfo realNameInfo = new RealNameInfo();
        realNameInfo.setIdentityCard(this.identityCard);
        realNameInfo.setRealName(this.realName);
        return realNameInfo;
    }

    public void setIdentityCard(String identityCard) {
        this.identityCard = identityCard;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    @Override
    public String toString() {
        return "RealNameInfo{" +
                "realName='" + realName + '\'' +
                ", identityCard='" + identityCard + '\'' +
                '}';
    }
}
