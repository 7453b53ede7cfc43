package com.norlatro.layout.bean.response;

/**
 * 聚合(深度)下单结果
 */
public class DeepCreateResponse extends ResultWrapper {

    private String orderid;

    public String getOrderid() {
        return orderid;
    }
}
