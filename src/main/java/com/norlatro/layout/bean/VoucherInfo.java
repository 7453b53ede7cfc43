/*
 * VoucherInfo maps one voucher entry from JSON through Gson's SerializedName keys and can also be
 * Java-serialized. Numeric JSON values go into int fields, and amount, minimum and sid stay as
 * Strings. mAdapterType has no annotation and is set by the caller to pick a list item type, so a
 * JSON entry without that key leaves it 0.
 */
package com.norlatro.layout.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VoucherInfo implements Serializable {

    /**
     * SerializedName binds each field to the exact, case-sensitive JSON key, such as type_Minimum
     * with a capital M, so renaming a Java field does not change the key that is read.
     */
    @SerializedName("using")
    private int using;
    @SerializedName("voucher_key")
    private String voucherKey;
    @SerializedName("voucher_status")
    private int voucherStatus;
    @SerializedName("voucher_useTime")
    private int voucherUseTime;
    @SerializedName("type_id")
    private int typeId;
    @SerializedName("type_name")
    private String typeName;
    /**
     * Amount and minimum are kept as Strings, so any arithmetic on them first needs parsing by the
     * caller.
     */
    @SerializedName("type_amount")
    private String typeAmount;
    @SerializedName("type_Minimum")
    private String typeMinimum;
    /**
     * typeEtime, typeStime and voucherUseTime are ints, so a JSON value outside the int range
     * would not fit.
     */
    @SerializedName("type_etime")
    private int typeEtime;
    @SerializedName("type_sid")
    private String typeSid;
    @SerializedName("type_pid")
    private int typePid;
    @SerializedName("type_stime")
    private int typeStime;
    /**
     * Without SerializedName, Gson would use the field name mAdapterType itself as the key; it
     * stays 0 until setAdapterType is called.
     */
    private int mAdapterType ;// 列表项类型

    /**
     * The accessor drops the m prefix, so callers use getAdapterType and setAdapterType.
     */
    public int getAdapterType() {
        return mAdapterType;
    }

    public String getTypeAmount() {
        return typeAmount;
    }

    public int getTypeEtime() {
        return typeEtime;
    }

    public int getTypeId() {
        return typeId;
    }

    public String getTypeMinimum() {
        return typeMinimum;
    }

    public String getTypeName() {
        return typeName;
    }

    public int getTypePid() {
        return typePid;
    }

    public String getTypeSid() {
        return typeSid;
    }

    public int getTypeStime() {
        return typeStime;
    }

    public int getUsing() {
        return using;
    }

    public String getVoucherKey() {
        return voucherKey;
    }

    public int getVoucherStatus() {
        return voucherStatus;
    }

    public int getVoucherUseTime() {
        return voucherUseTime;
    }

    public void setAdapterType(int adapterType) {
        mAdapterType = adapterType;
    }

    public void setTypeAmount(String typeAmount) {
        this.typeAmount = typeAmount;
    }

    public void setTypeEtime(int typeEtime) {
        this.typeEtime = typeEtime;
    }

    public void setTypeId(int typeId) {
        this.typeId = typeId;
    }

    public void setTypeMinimum(String typeMinimum) {
        this.typeMinimum = typeMinimum;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public void setTypePid(int typePid) {
        this.typePid = typePid;
    }

    public void setTypeSid(String typeSid) {
        this.typeSid = typeSid;
    }

    public void setTypeStime(int typeStime) {
        this.typeStime = typeStime;
    }

    public void setUsing(int using) {
        this.using = using;
    }

    public void setVoucherKey(String voucherKey) {
        this.voucherKey = voucherKey;
    }

    public void setVoucherStatus(int voucherStatus) {
        this.voucherStatus = voucherStatus;
    }

    public void setVoucherUseTime(int voucherUseTime) {
        this.voucherUseTime = voucherUseTime;
    }
}
