/*
 * Stores two agreement address strings, each read and written through a plain accessor pair.
 */
package com.norlatro.layout.bean;

public class Protocol {

    /**
     * 隐私协议地址
     *
     * */
    private String privacy;

    /**
     * 用户协议地址
     *
     * */
    private String user;

    public String getPrivacy() {
        return privacy;
    }

    public String getUser() {
        return user;
    }

    public void setPrivacy(String privacy) {
        this.privacy = privacy;
    }

    public void setUser(String user) {
        this.user = user;
    }

    @Override
    public String toString() {
        // A null address still gets the quotes, printing as privacy='null'.
        return "Protocol{" +
                "privacy='" + privacy + '\'' +
                ", user='" + user + '\'' +
                '}';
    }
}
