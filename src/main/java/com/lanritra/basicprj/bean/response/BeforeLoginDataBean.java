package com.lanritra.basicprj.bean.response;

/**
 * 登录前准备接口返回
 */
public class BeforeLoginDataBean extends ResultWrapper {

    private BeforeLoginInfoBean data;

    public BeforeLoginInfoBean getData() {
        return data;
    }

    public void setData(BeforeLoginInfoBean data) {
        this.data = data;
    }
}
