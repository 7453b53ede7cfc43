/*
 * Groups three strings named aes, iv and rsa and is read as the primary_key field of
 * AllActionInfo. Values are stored and returned unchanged, and toString prints all three, with no
 * decoding or key building done here.
 */
package com.lanritra.basicprj.bean.response;

public class keyInfo {

    private String aes;
    private String iv;
    private String rsa;

    public String getAes() {
        return aes;
    }

    public String getIv() {
        return iv;
    }

    public String getRsa() {
        return rsa;
    }

    public void setAes(String aes) {
        this.aes = aes;
    }

    public void setIv(String iv) {
        this.iv = iv;
    }

    public void setRsa(String rsa) {
        this.rsa = rsa;
    }

    @Override
    public String toString() {
        return "keyInfo{" +
                "aes='" + aes + '\'' +
                ", iv='" + iv + '\'' +
                ", rsa='" + rsa + '\'' +
                '}';
    }
}
