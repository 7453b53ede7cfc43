/*
 * Serializable page of title template entries: a count plus the list of entries, with count set
 * separately from the list size.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

public class RebateTitleListInfo implements Serializable {
    private int count;
    private ArrayList<CustomTitleItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<CustomTitleItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<CustomTitleItemBean> list) {
        this.list = list;
    }
}
