/*
 * UserMsgEditInfo holds editable profile fields, each with a getter and a setter. Most String
 * getters replace a null or empty value with "", so callers can use the result directly.
 * getProvince and getSignature return the raw field, so they can still return null. city is an int
 * and reads 0 until it is set.
 */
package com.norlatro.layout.bean;

import android.text.TextUtils;

public class UserMsgEditInfo {

    private String nickname;
    private String phone;
    private String sex;
    private String birthday;
    private String qq;
    /**
     * city is numeric while province is text, so the two are set and read differently.
     */
    private int city;
    private String province;
    private String address;
    private String image;
    private String zone;
    private String email;
    private String localid;
    private String signature;

    public String getAddress() {
        // TextUtils.isEmpty is true for both null and "", so unset and blank values read the same
        // way; for example, address null gives "".
        return TextUtils.isEmpty(address)?"":address;
    }

    public String getBirthday() {
        return TextUtils.isEmpty(birthday)?"":birthday;
    }

    public int getCity() {
        return city;
    }

    public String getEmail() {
        return TextUtils.isEmpty(email)?"":email;
    }

    public String getImage() {
        return TextUtils.isEmpty(image)?"":image;
    }

    public String getLocalid() {
        return TextUtils.isEmpty(localid)?"":localid;
    }

    public String getNickname() {
        return TextUtils.isEmpty(nickname)?"":nickname;
    }

    public String getPhone() {
        return TextUtils.isEmpty(phone)?"":phone;
    }


    public String getProvince() {
        // Unlike the neighbouring getters this does not fall back to "", so a province that was
        // never set comes back null.
        return  province;
    }

    public String getQq() {
        return TextUtils.isEmpty(qq)?"":qq;
    }

    public String getSex() {
        return TextUtils.isEmpty(sex)?"":sex;
    }

    /**
     * Returns the raw field, so an unset signature reads null rather than "".
     */
    public String getSignature(){
        return this.signature;
    }

    public String getZone() {
        return TextUtils.isEmpty(zone)?"":zone;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(int city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setLocalid(String localid) {
        this.localid = localid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }
}
