/*
 * Maps one page of feedback records from JSON: the record list plus the paging numbers
 * current_page, per_page, last_page and total. Values are stored as received, and nothing here
 * checks that currentPage stays within lastPage.
 */
package com.norlatro.layout.bean.servicecenter;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FeedbackRecordBean {
    /**
     * The JSON key list fills feedbackRecordInfoList; the field is null if the key is absent.
     */
    @SerializedName("list")
    private List<FeedbackRecordInfo> feedbackRecordInfoList;
    @SerializedName("current_page")
    private int currentPage;
    @SerializedName("per_page")
    private int perPage;
    @SerializedName("last_page")
    private int lastPage;
    private int total;

    public int getCurrentPage() {
        return currentPage;
    }

    public List<FeedbackRecordInfo> getFeedbackRecordInfoList() {
        return feedbackRecordInfoList;
    }

    public int getLastPage() {
        return lastPage;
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

    public void setFeedbackRecordInfoList(List<FeedbackRecordInfo> feedbackRecordInfoList) {
        this.feedbackRecordInfoList = feedbackRecordInfoList;
    }

    public void setLastPage(int lastPage) {
        this.lastPage = lastPage;
    }

    public void setPerPage(int perPage) {
        this.perPage = perPage;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Prints the nested records through FeedbackRecordInfo.toString, followed by the paging
     * numbers.
     */
    @Override
    public String toString() {
        return "FeedbackRecordBean{" +
                "feedbackRecordInfoList=" + feedbackRecordInfoList +
                ", currentPage=" + currentPage +
                ", perPage=" + perPage +
                ", lastPage=" + lastPage +
                ", total=" + total +
                '}';
    }
}
