/*
 * Carries a numeric id with a text string, read and written through accessors; an unset id reads
 * as 0 and unset text as null.
 */
package com.norlatro.layout.bean;

public class TopContentInfo {

    private long id;

    private String topContent;

    public long getId() {
        return id;
    }

    public String getTopContent() {
        return topContent;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTopContent(String topContent) {
        this.topContent = topContent;
    }
}
