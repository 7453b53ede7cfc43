/*
 * Gson target for a single gift's detail reply, carrying the same keys as a gift-list entry plus
 * gift_key. Every value except the userGetStatus flag is held as the raw JSON string, with no
 * parsing of times or counts. Absent keys leave fields null, or false for the flag. Getters and
 * setters only read and write the fields, and toString lists all twelve for logging.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

public class GiftDetailsBean {
    @SerializedName("gift_id")
    private String giftId;
    @SerializedName("gift_name")
    private String giftName;
    /**
     * gift_key is the one field this shape adds over GiftCenterBean.GiftInfo; it is null when the
     * reply omits it.
     */
    @SerializedName("gift_key")
    private String giftKey;
    @SerializedName("gift_type")
    private String giftType;
    @SerializedName("gift_content")
    private String giftContent;
    @SerializedName("gift_stime")
    private String giftStartTime;
    @SerializedName("gift_etime")
    private String giftEndTime;
    /**
     * Unannotated, so Gson binds it to the JSON key "pic" by its field name.
     */
    private String pic;
    /**
     * Counts arrive as strings; for example, "5" and "100" must be parsed before they are
     * compared, and the caller must handle a null or non-numeric value.
     */
    @SerializedName("gift_number")
    private String giftNumber;
    @SerializedName("gift_method")
    private String giftMethod;
    @SerializedName("gift_total")
    private String giftTotal;
    /**
     * The only non-string field. It takes JSON true or false from userGetStatus and defaults to
     * false when the key is missing.
     */
    @SerializedName("userGetStatus")
    private boolean isReceiveGift;


    public String getGiftContent() {
        return giftContent;
    }

    public String getGiftEndTime() {
        return giftEndTime;
    }

    public String getGiftId() {
        return giftId;
    }
    public String getGiftKey() {
        return giftKey;
    }
    public String getGiftMethod() {
        return giftMethod;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getGiftNumber() {
        return giftNumber;
    }

    public String getGiftStartTime() {
        return giftStartTime;
    }

    public String getGiftTotal() {
        return giftTotal;
    }

    public String getGiftType() {
        return giftType;
    }

    public String getPic() {
        return pic;
    }

    public boolean isReceiveGift() {
        return isReceiveGift;
    }

    public void setGiftContent(String giftContent) {
        this.giftContent = giftContent;
    }

    public void setGiftEndTime(String giftEndTime) {
        this.giftEndTime = giftEndTime;
    }

    public void setGiftId(String giftId) {
        this.giftId = giftId;
    }
    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }
    public void setGiftMethod(String giftMethod) {
        this.giftMethod = giftMethod;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public void setGiftNumber(String giftNumber) {
        this.giftNumber = giftNumber;
    }

    public void setGiftStartTime(String giftStartTime) {
        this.giftStartTime = giftStartTime;
    }

    public void setGiftTotal(String giftTotal) {
        this.giftTotal = giftTotal;
    }

    public void setGiftType(String giftType) {
        this.giftType = giftType;
    }

    public void setPic(String pic) {
        this.pic = pic;
    }

    public void setReceiveGift(boolean receiveGift) {
        isReceiveGift = receiveGift;
    }

    @Override
    public String toString() {
        return "GiftDetailsBean{" +
                "giftId='" + giftId + '\'' +
                ", giftName='" + giftName + '\'' +
                ", giftKey='" + giftKey + '\'' +
                ", giftType='" + giftType + '\'' +
                ", giftContent='" + giftContent + '\'' +
                ", giftStartTime='" + giftStartTime + '\'' +
                ", giftEndTime='" + giftEndTime + '\'' +
                ", pic='" + pic + '\'' +
                ", giftNumber='" + giftNumber + '\'' +
                ", giftMethod='" + giftMethod + '\'' +
                ", giftTotal='" + giftTotal + '\'' +
                ", isReceiveGift=" + isReceiveGift +
                '}';
    }
}
