/*
 * Describes one game role on a server: server and role identifiers, level, creation time, extra
 * data text, balance, VIP level, power, gender, profession and party details, plus a submit type.
 * Values go in through setters and come out through getters unchanged, with no checks or
 * conversion. Numeric fields start at 0 and strings at null until set. The class is Serializable,
 * and toString prints every field, quoting the string ones.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class RoleInfo implements Serializable {

    private String serverId;

    private String serverName;

    private String roleId;

    private String roleName;

    /**
     * Stored as an int, while vipLevel is a String. An unset level reads as 0, so callers cannot
     * tell it apart from a real level 0.
     */
    private int level;

    /**
     * Kept as text; no format is checked or converted here.
     */
    private String roleCreateTime;

    /**
     * Holds extra data as one string; this class neither parses nor validates it.
     */
    private String otherJsonData;

    /**
     * A long, so balances above 2147483647 fit, unlike the int fields level and rolePower.
     */
    private long balance;

    private String vipLevel;

    /**
     * An int, so a power above 2147483647 cannot be stored; callers must keep values in range
     * before setting it.
     */
    private int rolePower;

    private String roleGender;

    private String professionId;

    private String profession;

    /**
     * The four party fields are independent strings. Setting partyId does not fill or clear
     * partyName, partyRoleId or partyRoleName.
     */
    private String partyId;

    private String partyName;

    private String partyRoleId;

    private String partyRoleName;

    /**
     * An int code with no range check; an object whose setSubmitType was never called reports 0.
     */
    private int submitType;

    public long getBalance() {
        return balance;
    }

    public int getLevel() {
        return level;
    }

    public String getOtherJsonData() {
        return otherJsonData;
    }

    public String getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyRoleId() {
        return partyRoleId;
    }

    public String getPartyRoleName() {
        return partyRoleName;
    }

    public String getProfession() {
        return profession;
    }

    public String getProfessionId() {
        return professionId;
    }

    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleGender() {
        return roleGender;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getRolePower() {
        return rolePower;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public int getSubmitType() {
        return submitType;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setBalance(long balance) {
        this.balance = balance;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setOtherJsonData(String otherJsonData) {
        this.otherJsonData = otherJsonData;
    }

    public void setPartyId(String partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyRoleId(String partyRoleId) {
        this.partyRoleId = partyRoleId;
    }

    public void setPartyRoleName(String partyRoleName) {
        this.partyRoleName = partyRoleName;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setProfessionId(String professionId) {
        this.professionId = professionId;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleGender(String roleGender) {
        this.roleGender = roleGender;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRolePower(int rolePower) {
        this.rolePower = rolePower;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public void setSubmitType(int submitType) {
        this.submitType = submitType;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // otherJsonData is printed whole inside quotes, so a long value makes this string long
        // too.
        return "RoleInfo{" +
                "serverId='" + serverId + '\'' +
                ", serverName='" + serverName + '\'' +
                ", roleId='" + roleId + '\'' +
                ", roleName='" + roleName + '\'' +
                ", level=" + level +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                ", otherJsonData='" + otherJsonData + '\'' +
                ", balance=" + balance +
                ", vipLevel='" + vipLevel + '\'' +
                ", rolePower=" + rolePower +
                ", roleGender='" + roleGender + '\'' +
                ", professionId='" + professionId + '\'' +
                ", profession='" + profession + '\'' +
                ", partyId='" + partyId + '\'' +
                ", partyName='" + partyName + '\'' +
                ", partyRoleId='" + partyRoleId + '\'' +
                ", partyRoleName='" + partyRoleName + '\'' +
                ", submitType=" + submitType +
                '}';
    }
}
