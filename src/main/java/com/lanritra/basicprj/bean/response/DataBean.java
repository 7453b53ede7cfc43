package com.lanritra.basicprj.bean.response;

/**
 * 总台接口返回
 */
public class DataBean extends ResultWrapper {

    private AllActionInfo data;

    public AllActionInfo getData() {
        return data;
    }

    public void setData(AllActionInfo data) {
        this.data = data;
    }
}
