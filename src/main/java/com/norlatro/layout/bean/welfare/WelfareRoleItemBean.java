/*
 * Simple role entry holding a role id and name plus a server name and number, all as Strings. Its
 * toString output is the text shown when the object is displayed.
 */
package com.norlatro.layout.bean.welfare;

public class WelfareRoleItemBean {
    private String role_id;
    private String role_name;
    private String server_name;
    private String server_num;

    public String getRole_id() {
        return role_id;
    }

    public String getRole_name() {
        return role_name;
    }

    public String getServer_name() {
        return server_name;
    }

    public String getServer_num() {
        return server_num;
    }

    public void setRole_id(String role_id) {
        this.role_id = role_id;
    }

    public void setRole_name(String role_name) {
        this.role_name = role_name;
    }

    public void setServer_name(String server_name) {
        this.server_name = server_name;
    }

    public void setServer_num(String server_num) {
        this.server_num = server_num;
    }

    @Override
    public String toString() {
        // Joins server and role names with a dash, so server_name "S1" and role_name "Hero" give
        // "S1-Hero". A null field appears as the text "null", and role_id and server_num are left
        // out.
        return server_name + "-" + role_name;
    }
}
