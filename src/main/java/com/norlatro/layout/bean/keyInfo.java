/*
 * keyInfo holds three Strings named rsa, aes and iv, each with a getter and a setter. toString
 * prints all three, in the order aes, iv, rsa.
 */
package com.norlatro.layout.bean;

public class keyInfo {

    private String rsa;
    private String aes;
    private String iv;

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
        // Writes all three values in full, and null fields appear as the text null.
        return "keyInfo{" +
                "aes='" + aes + '\'' +
                ", iv='" + iv + '\'' +
                ", rsa='" + rsa + '\'' +
                '}';
    }
}
