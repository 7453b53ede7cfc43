package com.norlatro.layout.bean;

/**
 * 订单支付结果，"1"为已支付
 */
public class PayResult {

    private String isSuccess;

    public String getIsSuccess() {
        return isSuccess;
    }
}
