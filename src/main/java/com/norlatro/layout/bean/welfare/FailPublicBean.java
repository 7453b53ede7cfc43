package com.norlatro.layout.bean.welfare;

/**
 * 福利申请结果：code 1 成功，2 失败
 */
public class FailPublicBean {

    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
