/*
 * Pairs a message string with a selected flag. The empty constructor leaves the message null and
 * the flag false, and the two-argument constructor sets both at once.
 */
package com.norlatro.layout.bean;

/**
 *
 * 拉起盒子信息对象
 * */
public class PullBoxInfo {

    private String message;

    private boolean isSelect;

    public PullBoxInfo() {
    }

    public PullBoxInfo(String message, boolean isSelect) {
        this.message = message;
        this.isSelect = isSelect;
    }

    public String getMessage() {
        return message;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * The setter is named setSelect to match isSelect(), so bean-style tools see a boolean
     * property called select rather than isSelect.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    @Override
    public String toString() {
        return "PullBoxInfo{" +
                "message='" + message + '\'' +
                ", isSelect=" + isSelect +
                '}';
    }
}
