package com.norlatro.layout.bean;

/**
 * 人机验证结果，"1"为通过
 */
public class VerifyStateInfo {

    private String verifyState;

    public String getVerifyState() {
        return verifyState;
    }
}
