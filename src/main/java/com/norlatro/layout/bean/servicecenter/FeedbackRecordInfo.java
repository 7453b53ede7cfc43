/*
 * Holds the summary of one feedback record from a list response, read through Gson keys. Two
 * getters derive values instead of returning fields: isRevert turns the reply count into a yes or
 * no, and getProblemType turns the numeric type into a label.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

public class FeedbackRecordInfo {
    /**
     * Stores the reply count from feedback_answer_count; isRevert only checks whether it is above
     * zero.
     */
    @SerializedName("feedback_answer_count")
    private int revert;
    @SerializedName("feedback_created_at")
    private String feedbackTime;
    @SerializedName("feedback_type")
    private int problemType;
    @SerializedName("feedback_content")
    private String problemContent;
    @SerializedName("feedback_id")
    private int feedbackId;

    /**
     * 是否已经回复
     */
    public boolean isRevert() {
        // For example, a count of 2 gives true, while 0, a missing key or any negative value gives
        // false.
        return revert > 0;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackTime() {
        return feedbackTime;
    }

    public String getProblemContent() {
        return problemContent;
    }

    /**
     * Uses the same code-to-label table as FeedbackDetailsBean.getProblemType; an unlisted code,
     * including 0 from a missing key, returns the "other" label.
     */
    public String getProblemType() {
        switch (problemType){
            case 1:
                return "登录问题";
            case 2:
                return "游戏问题";
            case 3:
                return "充值问题";
            case 4:
                return "账号找回";
            case 5:
                return "投诉受理";
            default:
                return "其他";
        }
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFeedbackTime(String feedbackTime) {
        this.feedbackTime = feedbackTime;
    }

    public void setProblemContent(String problemContent) {
        this.problemContent = problemContent;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    /**
     * Takes the raw count as an int, while the matching reader isRevert returns only a boolean.
     */
    public void setRevert(int revert) {
        this.revert = revert;
    }

    public FeedbackRecordInfo() {
    }

    /**
     * Arguments follow the field order: reply count, time, type code, content, id.
     */
    public FeedbackRecordInfo(int revert, String feedbackTime, int problemType, String problemContent, int feedbackId) {
        this.revert = revert;
        this.feedbackTime = feedbackTime;
        this.problemType = problemType;
        this.problemContent = problemContent;
        this.feedbackId = feedbackId;
    }

    @Override
    public String toString() {
        return "FeedbackRecordInfo{" +
                "revert=" + revert +
                ", feedbackTime='" + feedbackTime + '\'' +
                ", problemType='" + problemType + '\'' +
                ", problemContent='" + problemContent + '\'' +
                ", feedbackId='" + feedbackId + '\'' +
                '}';
    }
}
