/*
 * Serializable holder for one notice: its id, title, detail URL, list position and a selection
 * flag, read and written only through plain getters and setters.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class NoticeInfo implements Serializable {

    private String detailUrl;
    private String title;
    private int noticeId;
    private int position;
    /**
     * Read by isSelected and written by setSelected, following the bean naming for booleans;
     * defaults to false.
     */
    private boolean isSelected;

    public String getDetailUrl() {
        return detailUrl;
    }

    public int getNoticeId() {
        return noticeId;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setDetailUrl(String detailUrl) {
        this.detailUrl = detailUrl;
    }

    public void setNoticeId(int noticeId) {
        this.noticeId = noticeId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
