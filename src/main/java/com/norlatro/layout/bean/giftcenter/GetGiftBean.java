/*
 * Gson-mapped holder for the gift_key and gift_method values of a gift claim reply. Either field
 * stays null when its key is absent from the JSON, and toString prints both quoted for logging.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

/**
 *
 * GetGiftBean 礼包领取信息
 */
public class GetGiftBean {
    @SerializedName("gift_key")
    String giftKey;
    @SerializedName("gift_method")
    String giftMethod;

    public String getGiftKey() {
        return giftKey;
    }

    public String getGiftMethod() {
        return giftMethod;
    }

    public void setGiftKey(String giftKey) {
        this.giftKey = giftKey;
    }

    public void setGiftMethod(String giftMethod) {
        this.giftMethod = giftMethod;
    }

    @Override
    public String toString() {
        return "GetGiftBean{" +
                "giftKey='" + giftKey + '\'' +
                ", giftMethod='" + giftMethod + '\'' +
                '}';
    }
}
