/*
 * Plain holder for third-party payment parameters, filled and read through setters and getters,
 * with no JSON annotations or logic. Every field starts null except referer, which starts as an
 * empty string. getReferer therefore returns non-null unless setReferer is given null.
 */
package com.norlatro.layout.bean.pay;

/**
 * 获取第三方充值参数
 */
public class PayParamsResponse {
    /**
     * Explicit no-arg constructor; it sets nothing beyond the field initializers.
     */
    public PayParamsResponse() {
    }

    /**
     * 充值请求地址
     */
    private String payUrl;

    /**
     * 订单号
     */
    private String orderInfo;

    /**
     * 支付方式
     */
    private String internalPay;

    /**
     * 支付链接html
     */
    private String htmlContent;

    /**
     * 防盗链连接
     */
    private String referer = "";

    public String getHtmlContent() {
        return htmlContent;
    }

    public String getInternalPay() {
        return internalPay;
    }

    public String getOrderInfo() {
        return orderInfo;
    }

    public String getPayUrl() {
        return payUrl;
    }

    public String getReferer() {
        return referer;
    }

    public void setHtmlContent(String htmlContent) {
        this.htmlContent = htmlContent;
    }

    public void setInternalPay(String internalPay) {
        this.internalPay = internalPay;
    }

    public void setOrderInfo(String orderInfo) {
        this.orderInfo = orderInfo;
    }

    public void setPayUrl(String payUrl) {
        this.payUrl = payUrl;
    }

    public void setReferer(String referer) {
        this.referer = referer;
    }
}
