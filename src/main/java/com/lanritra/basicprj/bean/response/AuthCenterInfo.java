/*
 * Carries two strings, an app id and a secret key, and sits inside AllActionInfo under the
 * auth_center_key JSON key. The accessors only read and write the two fields.
 */
package com.lanritra.basicprj.bean.response;

public class AuthCenterInfo {

    private String appId;
    private String secretKey;

    public String getAppId() {
        return appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    @Override
    public String toString() {
        return "AuthCenterInfo{" +
                "appId='" + appId + '\'' +
                ", secretKey='" + secretKey + '\'' +
                '}';
    }
}
