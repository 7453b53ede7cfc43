/*
 * Serializable holder for a notice's title, url and an int showWhere, all set and read through
 * plain accessors with no validation.
 */
package com.lanritra.basicprj.bean;

import java.io.Serializable;

public class NoticeBean implements Serializable {
    private int showWhere;
    /**
     * title and url start as null, while showWhere starts at 0 until it is set.
     */
    private String title,url;

    public int getShowWhere() {
        return showWhere;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public void setShowWhere(int showWhere) {
        this.showWhere = showWhere;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
