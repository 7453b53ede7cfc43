/*
 * Holds the state of a game role as a mutable bean: server, identity, level, timing, balance,
 * profession and party details, each written and read through its own accessor with no checks. The
 * role_type field takes one of the codes named by the TYPE_ constants at the end of the class, so
 * callers normally pass those constants to setRole_type. The Integer and Long fields stay null
 * until set, the int fields start at 0 and role_balence starts at 0f. toString reports only part
 * of the fields, headed by a fixed hint string that spells out the role_type codes.
 */
package com.lanritra.basicprj.bean;

/**
 * Description: 角色信息bean
 */
public class RoleInfoBean {

    /**
     * Like every String here, country is stored exactly as given and stays null until set; nothing
     * in the class parses or checks these values.
     */
    private String country;
    /**
     * 其他数据的JSON字符串
     */
    private String otherJsonData;
    // 服务器 id
    private String server_id;
    //  服务器名字
    private String server_name;
    // 角色 id
    private String role_id;
    /**
     * 游戏角色昵称
     */
    private String role_name;
    /**
     * 0 未知
     * 1 创建角色
     * 2 进入游戏
     * 3 角色升级
     * 4 退出游戏
     */
    private Integer role_type;
    /**
     * Fixed text with no accessor; it appears only as the first entry of toString, so printed
     * output shows the meaning of the role_type codes next to the value.
     */
    private String role_type_hint = "数据类型，0未知，1为创建角色，2为进入游戏，3为角色升级，4为退出";

    /**
     * role_level and the two Long time fields are boxed and default to null, so unboxing them into
     * int or long before they are set throws NullPointerException.
     */
    private Integer role_level;
    ///游戏角色等级名称
    private String role_level_name;
    /**
     * 游戏角色创建时间
     */
    private Long rolelevel_ctime;
    //游戏角色升级时间
    private Long rolelevel_mtime;

    // 角色创建时间
    private String roleCreateTime;

    // 角色性别
    private String role_sex;

    // 角色ip
    private String roleIP;

    // 角色坐标
    private String roleCoord;

    // 角色职业
    private String profession;

    // 角色职业ID
    private String professionId;

    // 角色战斗力
    private int rolePower;

    // 角色余额
    private Float role_balence = 0f;

    // VIP等级
    private String vipLevel;
    /**
     * towerLevel, onLineState and rolePower are primitive ints, so an unset value reads back as 0
     * and cannot be told apart from an explicit 0.
     */
    private int towerLevel;

    // 是否在线
    private int onLineState;

    // 下线时间
    private String offLineTime;

    // 帮派ID
    private String partyId;

    // 帮派名称
    private String partyName;

    // 帮派职位
    private String partyRoleName;

    // 帮派职位ID
    private String partyRoleId;

    public String getCountry() {
        return country;
    }

    public String getOffLineTime() {
        return offLineTime;
    }

    public int getOnLineState() {
        return onLineState;
    }

    /**
     * Returned exactly as stored; the JSON text is neither parsed nor validated here.
     */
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

    public String getRoleCoord() {
        return roleCoord;
    }

    /**
     * This String creation time is kept apart from the Long rolelevel_ctime; neither one is
     * derived from or updated with the other.
     */
    public String getRoleCreateTime() {
        return roleCreateTime;
    }

    public String getRoleIP() {
        return roleIP;
    }

    public int getRolePower() {
        return rolePower;
    }

    /**
     * Starts at 0f rather than null, but after setRole_balence(null) this returns null.
     */
    public Float getRole_balence() {
        return role_balence;
    }

    public String getRole_id() {
        return role_id;
    }

    public Integer getRole_level() {
        return role_level;
    }

    public String getRole_level_name() {
        return role_level_name;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getRole_sex() {
        return role_sex;
    }

    /**
     * Returns null when no type has been set, not TYPE_DEFAULT; assigning that result to an int
     * throws NullPointerException.
     */
    public Integer getRole_type() {
        return role_type;
    }

    public Long getRolelevel_ctime() {
        return rolelevel_ctime;
    }

    public Long getRolelevel_mtime() {
        return rolelevel_mtime;
    }

    public String getServer_id() {
        return server_id;
    }

    public String getServer_name() {
        return server_name;
    }

    public int getTowerLevel() {
        return towerLevel;
    }

    public String getVipLevel() {
        return vipLevel;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setOffLineTime(String offLineTime) {
        this.offLineTime = offLineTime;
    }

    public void setOnLineState(int onLineState) {
        this.onLineState = onLineState;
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

    public void setRoleCoord(String roleCoord) {
        this.roleCoord = roleCoord;
    }

    public void setRoleCreateTime(String roleCreateTime) {
        this.roleCreateTime = roleCreateTime;
    }

    public void setRoleIP(String roleIP) {
        this.roleIP = roleIP;
    }

    public void setRolePower(int rolePower) {
        this.rolePower = rolePower;
    }

    public void setRole_balence(Float role_balence) {
        this.role_balence = role_balence;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_level(Integer role_level) {
        this.role_level = role_level;
    }

    public void setRole_level_name(String role_level_name) {
        this.role_level_name = role_level_name;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setRole_sex(String role_sex) {
        this.role_sex = role_sex;
    }

    /**
     * Accepts any Integer, including null and values outside 0 to 4; the listed codes are not
     * enforced.
     */
    public void setRole_type(Integer role_type) {
        this.role_type = role_type;
    }

    public void setRolelevel_ctime(Long rolelevel_ctime) {
        this.rolelevel_ctime = rolelevel_ctime;
    }

    public void setRolelevel_mtime(Long rolelevel_mtime) {
        this.rolelevel_mtime = rolelevel_mtime;
    }

    public void setServer_id(String server_id) {
        this.server_id = server_id;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setTowerLevel(int towerLevel) {
        this.towerLevel = towerLevel;
    }

    public void setVipLevel(String vipLevel) {
        this.vipLevel = vipLevel;
    }

    @Override
    public String toString() {
        // Covers the hint, type, server, identity, sex, level, balance and time fields; country,
        // IP, coordinates, profession, power, VIP and tower levels, online state, offline time,
        // party fields and otherJsonData are left out.
        return "RoleInfoBean{" +
                "role_type_hint='" + role_type_hint + '\'' +
                ", role_type=" + role_type +
                ", server_id='" + server_id + '\'' +
                ", server_name='" + server_name + '\'' +
                ", role_id='" + role_id + '\'' +
                ", role_name='" + role_name + '\'' +
                ", role_sex='" + role_sex + '\'' +
                ", role_level=" + role_level +
                ", role_level_name='" + role_level_name + '\'' +
                ", role_balence=" + role_balence +
                ", rolelevel_ctime=" + rolelevel_ctime +
                ", rolelevel_mtime=" + rolelevel_mtime +
                ", roleCreateTime='" + roleCreateTime + '\'' +
                '}';
    }
    /**
     * 角色进入游戏
     */
    public static final int TYPE_ENTER_GAME = 2;
    /**
     * 角色退出游戏
     */
    public static final int TYPE_EXIT_GAME = 4;

    /**
     * Matches the 0 (unknown) code in the role_type note; it is not applied automatically, and a
     * fresh bean holds null instead.
     */
    public static final int TYPE_DEFAULT = 0;

    // 角色创建
    public static final int TYPE_CREATE_ROLE = 1;
    // 角色升级
    public static final int TYPE_LEVEL_UP = 3;
}
