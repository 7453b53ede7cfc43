/*
 * Maps one feedback ticket from JSON into fields through Gson @SerializedName keys, with its
 * replies held as a nested FeedbackAnswers list. Most accessors pass values straight through, but
 * getProblemType turns the stored numeric type into a display label. toString prints the raw
 * numeric type and prints each reply through FeedbackAnswers.toString.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackDetailsBean {

    @SerializedName("feedback_id")
    private int feedbackId;
    /**
     * The JSON key feedback_type lands in problemType as an int; a missing key leaves it 0.
     */
    @SerializedName("feedback_type")
    private int problemType;
    @SerializedName("feedback_content")
    private String feedbackContent;
    /**
     * Pictures arrive as a single String value, not as a list.
     */
    @SerializedName("feedback_pics")
    private String feedbackPics;
    @SerializedName("feedback_user_email")
    private String feedbackEmail;
    /**
     * Field names differ from the JSON keys: feedback_user_zone fills feedbackServiceName and
     * feedback_user_role fills feedbackRoleName.
     */
    @SerializedName("feedback_user_zone")
    private String feedbackServiceName;
    @SerializedName("feedback_user_name")
    private String feedbackUserName;
    @SerializedName("feedback_user_role")
    private String feedbackRoleName;
    /**
     * The creation time is kept as the raw string from JSON; no date parsing happens here.
     */
    @SerializedName("feedback_created_at")
    private String feedbackCreatedTime;

    /**
     * Replies to this ticket; null if the JSON has no feedback_answers key.
     */
    @SerializedName("feedback_answers")
    private List<FeedbackAnswers> feedbackAnswersList;

    public List<FeedbackAnswers> getFeedbackAnswersList() {
        return feedbackAnswersList;
    }

    public String getFeedbackContent() {
        return feedbackContent;
    }

    public String getFeedbackCreatedTime() {
        return feedbackCreatedTime;
    }

    public String getFeedbackEmail() {
        return feedbackEmail;
    }

    public int getFeedbackId() {
        return feedbackId;
    }

    public String getFeedbackPics() {
        return feedbackPics;
    }

    public String getFeedbackRoleName() {
        return feedbackRoleName;
    }

    public String getFeedbackServiceName() {
        return feedbackServiceName;
    }

    public String getFeedbackUserName() {
        return feedbackUserName;
    }

    /**
     * Returns a label rather than the int that setProblemType takes: 1 login, 2 game, 3 recharge,
     * 4 account recovery, 5 complaint. Any other code, including 0 from a missing key, falls to
     * the default. For example, problemType 3 returns the recharge label and 9 returns the "other"
     * label. FeedbackRecordInfo.getProblemType has the same table, so a new code must be added in
     * both places to keep the labels consistent.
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
            // Catches every unlisted code, so the method never returns null.
            default:
                return "其他";
        }
    }

    public void setFeedbackAnswersList(List<FeedbackAnswers> feedbackAnswersList) {
        this.feedbackAnswersList = feedbackAnswersList;
    }

    public void setFeedbackContent(String feedbackContent) {
        this.feedbackContent = feedbackContent;
    }

    public void setFeedbackCreatedTime(String feedbackCreatedTime) {
        this.feedbackCreatedTime = feedbackCreatedTime;
    }

    public void setFeedbackEmail(String feedbackEmail) {
        this.feedbackEmail = feedbackEmail;
    }

    public void setFeedbackId(int feedbackId) {
        this.feedbackId = feedbackId;
    }

    public void setFeedbackPics(String feedbackPics) {
        this.feedbackPics = feedbackPics;
    }

    public void setFeedbackRoleName(String feedbackRoleName) {
        this.feedbackRoleName = feedbackRoleName;
    }

    public void setFeedbackServiceName(String feedbackServiceName) {
        this.feedbackServiceName = feedbackServiceName;
    }

    public void setFeedbackUserName(String feedbackUserName) {
        this.feedbackUserName = feedbackUserName;
    }

    public void setProblemType(int problemType) {
        this.problemType = problemType;
    }

    /**
     * One reply to a ticket, read from the feedback_answers array; it is static, so Gson can build
     * it without an outer FeedbackDetailsBean instance.
     */
    public static class FeedbackAnswers{
        @SerializedName("feedback_answer_id")
        private int feedbackAnswerId;
        /**
         * Repeats the parent ticket's id, so a reply can be matched back to its ticket on its own.
         */
        @SerializedName("feedback_id")
        private int feedbackId;
        @SerializedName("feedback_answer_admin_id")
        private int feedbackAnswerAdminId;
        @SerializedName("feedback_answer")
        private String content;
        /**
         * Despite its name, title holds the value of feedback_answer_admin_username, the replying
         * admin's name.
         */
        @SerializedName("feedback_answer_admin_username")
        private String title;
        /**
         * Both timestamps are raw strings from JSON; nothing here parses or orders them.
         */
        @SerializedName("feedback_answer_created_at")
        private String createdTime;
        @SerializedName("feedback_answer_updated_at")
        private String updatedTime;

        public String getContent() {
            return content;
        }

        public String getCreatedTime() {
            return createdTime;
        }

        public int getFeedbackAnswerAdminId() {
            return feedbackAnswerAdminId;
        }

        public int getFeedbackAnswerId() {
            return feedbackAnswerId;
        }

        public int getFeedbackId() {
            return feedbackId;
        }

        public String getTitle() {
            return title;
        }

        public String getUpdatedTime() {
            return updatedTime;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setCreatedTime(String createdTime) {
            this.createdTime = createdTime;
        }

        public void setFeedbackAnswerAdminId(int feedbackAnswerAdminId) {
            this.feedbackAnswerAdminId = feedbackAnswerAdminId;
        }

        public void setFeedbackAnswerId(int feedbackAnswerId) {
            this.feedbackAnswerId = feedbackAnswerId;
        }

        public void setFeedbackId(int feedbackId) {
            this.feedbackId = feedbackId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUpdatedTime(String updatedTime) {
            this.updatedTime = updatedTime;
        }

        /**
         * Prints every reply field; the parent toString uses this when it prints
         * feedbackAnswersList.
         */
        @Override
        public String toString() {
            return "FeedbackAnswers{" +
                    "feedbackAnswerId=" + feedbackAnswerId +
                    ", feedbackId=" + feedbackId +
                    ", feedbackAnswerAdminId=" + feedbackAnswerAdminId +
                    ", content='" + content + '\'' +
                    ", title='" + title + '\'' +
                    ", createdTime='" + createdTime + '\'' +
                    ", updatedTime='" + updatedTime + '\'' +
                    '}';
        }
    }

    /**
     * Prints problemType as its raw int, unlike getProblemType, which maps it to a label.
     */
    @Override
    public String toString() {
        return "FeedbackDetailsBean{" +
                "feedbackId=" + feedbackId +
                ", problemType=" + problemType +
                ", feedbackContent='" + feedbackContent + '\'' +
                ", feedbackPics=" + feedbackPics +
                ", feedbackEmail='" + feedbackEmail + '\'' +
                ", feedbackServiceName='" + feedbackServiceName + '\'' +
                ", feedbackUserName='" + feedbackUserName + '\'' +
                ", feedbackRoleName='" + feedbackRoleName + '\'' +
                ", feedbackCreatedTime='" + feedbackCreatedTime + '\'' +
                ", feedbackAnswersList=" + feedbackAnswersList +
                '}';
    }
}
