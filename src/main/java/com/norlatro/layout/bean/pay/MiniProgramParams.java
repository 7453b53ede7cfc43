package com.norlatro.layout.bean.pay;

import com.raldanor.net28.http.NameValuePair;

import java.util.List;

/**
 * 微信小程序支付参数
 */
public class MiniProgramParams {

    private List<NameValuePair> params;

    public List<NameValuePair> getParams() {
        return params;
    }

    public void setParams(List<NameValuePair> params) {
        this.params = params;
    }
}
