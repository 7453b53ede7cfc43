/*
 * Models one FAQ service group from JSON in three levels: the group holds FaqInfo sub-groups, and
 * each sub-group holds ProblemInfo entries with a question title and a detail URL. All three
 * classes are Serializable, so the whole tree can be serialized together. String constants name
 * the group type codes.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * 对应【用户服务ID（问题反馈ID）】的FAQ
 */

public class ServiceCenterBean implements Serializable {

    /**
     * Type codes are strings, so any comparison with them needs equals rather than ==.
     */
    public static final String FAQ_TYPE = "0";
    public static final String SERVICE_TYPE = "1";
    public static final String TEXT_TYPE = "2";
    public static final String IMAGE_TYPE = "3";

    /**
     * The JSON key faqList fills this capitalized field, because Gson matches the annotation, not
     * the field name.
     */
    @SerializedName(value = "faqList")
    private List<FaqInfo> FaqInfoList;
    /** 分组name */
    private String serviceTypeDesc;
    /** 分组index */
    private String serviceType;

    public List<FaqInfo> getFaqInfoList() {
        return FaqInfoList;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getServiceTypeDesc() {
        return serviceTypeDesc;
    }

    /**
     * The field name starts with a capital letter, so it is assigned without this; the parameter's
     * lowercase name keeps the two apart.
     */
    public void setFaqInfoList(List<FaqInfo> faqInfoList) {
        FaqInfoList = faqInfoList;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setServiceTypeDesc(String serviceTypeDesc) {
        this.serviceTypeDesc = serviceTypeDesc;
    }

    @Override
    public String toString() {
        return "ServiceCenterBean{" +
                "serviceType='" + serviceType + '\'' +
                ", serviceTypeDesc='" + serviceTypeDesc + '\'' +
                ", FaqInfoList=" + FaqInfoList +
                '}';
    }

    /**
     * Static nested class, so instances exist without a ServiceCenterBean; it is Serializable
     * because a serialized ServiceCenterBean carries these in its list.
     */
    public static class FaqInfo implements Serializable{

        /**Faq 问题列表 **/
        @SerializedName(value = "questions")
        private List<ProblemInfo> ProblemInfoList;

        /** Faq 分组 名字 **/
        private String typeName;

        public List<ProblemInfo> getProblemInfoList() {
            return ProblemInfoList;
        }

        public String getTypeName() {
            return typeName;
        }

        /**
         * Follows the same capital-letter field pattern as the outer setter; the JSON key
         * questions fills this field.
         */
        public void setProblemInfoList(List<ProblemInfo> problemInfoList) {
            ProblemInfoList = problemInfoList;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        @Override
        public String toString() {
            return "FaqInfo{" +
                    "typeName='" + typeName + '\'' +
                    ", ProblemInfoList=" + ProblemInfoList +
                    '}';
        }
    }

    /**
     * One FAQ entry; the JSON keys question and detail_url fill title and url.
     */
    public static class ProblemInfo implements Serializable{

        /**问题标题**/
        @SerializedName(value = "question")
        private String title;

        /**访问url**/
        @SerializedName(value = "detail_url")
        private String url;

        public ProblemInfo() {
        }

        public ProblemInfo(String title, String url) {
            this.title = title;
            this.url = url;
        }

        public String getTitle() {
            return title;
        }

        public String getUrl() {
            return url;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * The printed prefix reads ProblemBean rather than the class name, so searches in log
         * output should use that text.
         */
        @Override
        public String toString() {
            return "ProblemBean{" +
                    "title='" + title + '\'' +
                    ", url='" + url + '\'' +
                    '}';
        }

    }

}
