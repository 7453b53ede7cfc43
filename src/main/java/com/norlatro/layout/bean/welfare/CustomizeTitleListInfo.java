/*
 * Serializable page of custom title requests: a count plus the list of items, each read and
 * written directly.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description 定制称号列表
 */
public class CustomizeTitleListInfo implements Serializable {
    /**
     * Set on its own, separate from list, so it need not equal list.size().
     */
    private int count;
    private ArrayList<CustomizeTitleItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomizeTitleItemInfo> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<CustomizeTitleItemInfo> list) {
        this.list = list;
    }
}
