/*
 * Serializable entry for one title template: an int template id, a picture string, a template name
 * and a selection flag. The flag can be toggled through setSelect and read through isSelect, so a
 * list of these can track which entries are picked.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;

public class CustomTitleItemBean implements Serializable {
    private int tempId;
    private String titlePicture;
    private String titleTempName;
    /**
     * The only field given an explicit start value, so each new instance begins unselected until
     * setSelect(true) is called.
     */
    private boolean isSelect = false;

    public int getTempId() {
        return tempId;
    }

    public String getTitlePicture() {
        return titlePicture;
    }

    public String getTitleTempName() {
        return titleTempName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setTempId(int tempId) {
        this.tempId = tempId;
    }

    public void setTitlePicture(String titlePicture) {
        this.titlePicture = titlePicture;
    }

    public void setTitleTempName(String titleTempName) {
        this.titleTempName = titleTempName;
    }
}
