package com.norlatro.layout.bean;

/**
 * 积分兑换结果，"1"为成功
 */
public class ExchangeInfo {

    private String status;

    public String getStatus() {
        return status;
    }
}
