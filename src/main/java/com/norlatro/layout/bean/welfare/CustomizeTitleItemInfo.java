/*
 * Serializable record of one custom title request, holding when it was made, its review remark, a
 * numeric status and the title's name, picture and template name. Each accessor reads or writes
 * one field directly with no validation, so status can hold any int and every String may be null.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

/**
 * Description 定制称号item
 */
public class CustomizeTitleItemInfo implements Serializable {
    /**
     * Kept as text, so any parsing or formatting of the time has to happen in the calling code.
     */
    private String applyTime;   //申请时间
    private String remark;      //备注
    /**
     * A plain int with no checks or constants here, so the caller supplies the meaning of each
     * value.
     */
    private int status;         //状态
    private String titleName;   //称号名字
    private String titlePicture; //称号图片地址
    private String titleTempName;   //称号模板名字

    public String getApplyTime() {
        return applyTime;
    }

    public String getRemark() {
        return remark;
    }

    public int getStatus() {
        return status;
    }

    public String getTitleName() {
        return titleName;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public void setApplyTime(String applyTime) {
        this.applyTime = applyTime;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitleName(String titleName) {
        this.titleName = titleName;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public void setTitleTempName(String titleTempName) {
        this.titleTempName = titleTempName;
    }
}
