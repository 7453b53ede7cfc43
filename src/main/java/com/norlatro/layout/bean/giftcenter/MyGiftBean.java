/*
 * Gson target for one page of the user's own gifts, with the same paging keys as the gift-center
 * list but its own nested GiftInfo shape. Each entry carries the gift_key value under giftCode,
 * plus the name, method, time window and picture. Gson skips any other keys on an entry by
 * default. Paging values are stored unchecked, and missing keys leave 0 or null.
 */
package com.norlatro.layout.bean.giftcenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MyGiftBean {
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("per_page")
    private int perPage;
    /**
     * Bound to the JSON key "total" by field name, since it has no annotation.
     */
    private int total;
    /**
     * Null if "list" is absent and empty when the array is empty; callers iterating it need to
     * handle both.
     */
    @SerializedName("list")
    private List<GiftInfo> giftBeanList;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<GiftInfo> getGiftBeanList() {
        return giftBeanList;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getTotal() {
        return total;
    }

    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
    }

    public void setGiftBeanList(List<GiftInfo> giftBeanList) {
        this.giftBeanList = giftBeanList;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    @Override
    public String toString() {
        return "GiftCenterBean{" +
                "currentPage='" + currentPage + '\'' +
                ", perPage='" + perPage + '\'' +
                ", total='" + total + '\'' +
                ", giftBeanList=" + giftBeanList +
                '}';
    }

    /**
     * A separate type from GiftCenterBean.GiftInfo despite the same simple name, so an import must
     * name the right one. It has no type, content, count or claim-status fields.
     */
    public class GiftInfo {
        @SerializedName("gift_id")
        private String giftId;
        @SerializedName("gift_name")
        private String giftName;
        /**
         * The JSON key gift_key lands in a field named giftCode, so getGiftCode returns the same
         * value that GiftDetailsBean exposes as getGiftKey.
         */
        @SerializedName("gift_key")
        private String giftCode;
        /**
         * The time window values stay as raw, unparsed strings from the JSON.
         */
        @SerializedName("gift_stime")
        private String giftStartTime;
        @SerializedName("gift_method")
        private String giftMethod;
        @SerializedName("gift_etime")
        private String giftEndTime;
        private String pic;

        public String getGiftCode() {
            return giftCode;
        }

        public String getGiftEndTime() {
            return giftEndTime;
        }

        public String getGiftId() {
            return giftId;
        }

        public String getGiftMethod() {
            return giftMethod;
        }

        public String getGiftName() {
            return giftName;
        }


        public String getGiftStartTime() {
            return giftStartTime;
        }

        public String getPic() {
            return pic;
        }
        public void setGiftCode(String giftCode) {
            this.giftCode = giftCode;
        }

        public void setGiftEndTime(String giftEndTime) {
            this.giftEndTime = giftEndTime;
        }

        public void setGiftId(String giftId) {
            this.giftId = giftId;
        }

        public void setGiftMethod(String giftMethod) {
            this.giftMethod = giftMethod;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }
        public void setGiftStartTime(String giftStartTime) {
            this.giftStartTime = giftStartTime;
        }
        public void setPic(String pic) {
            this.pic = pic;
        }

        @Override
        public String toString() {
            return "GiftInfo{" +
                    "giftId='" + giftId + '\'' +
                    ", giftName='" + giftName + '\'' +
                    ", giftCode='" + giftCode + '\'' +
                    ", giftStartTime='" + giftStartTime + '\'' +
                    ", giftMethod='" + giftMethod + '\'' +
                    ", giftEndTime='" + giftEndTime + '\'' +
                    ", pic='" + pic + '\'' +
                    '}';
        }
    }
}
