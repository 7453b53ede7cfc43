package com.norlatro.layout.bean.welfare;

/**
 * 激活码列表
 */
public class ActivationCodeListInfo {

    private String[] list;

    public String[] getList() {
        return list;
    }
}
