/*
 * Pairs a username with an isSelect marker held as a String; both are set together by the
 * constructor and can be changed later through setters.
 */
package com.norlatro.layout.bean;

public class UserName {

    private String username;
    /**
     * Kept as text rather than a boolean, so the caller decides which values count as selected.
     */
    private  String isSelect;

    public UserName(String username,String isSelect) {
        this.username = username;
        this.isSelect = isSelect;
    }

    public String  getIsSelect() {
        return isSelect;
    }

    public String getUsername() {
        return username;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setUsername(String username) {
        this.username = username;
    }
}
