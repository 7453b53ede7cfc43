package com.lanritra.basicprj.bean.response;

import com.lanritra.basicprj.bean.NoticeBean;

/**
 * 公告接口返回
 */
public class NoticeResponse extends ResultWrapper {

    private NoticeBean data;

    public NoticeBean getData() {
        return data;
    }

    public void setData(NoticeBean data) {
        this.data = data;
    }
}
