package com.lanritra.basicprj.bean;

/**
 * yl-csdkPermissionList.info 中的一项权限
 */
public class PermissionBean {

    private String permission;

    public String getPermission() {
        return permission;
    }

    public void setPermission(String permission) {
        this.permission = permission;
    }
}
