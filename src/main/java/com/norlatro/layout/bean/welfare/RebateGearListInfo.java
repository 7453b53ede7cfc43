/*
 * Serializable page of rebate gears: a count plus the list of gear records, each field read and
 * written directly, and count is set separately from the list size.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description 返利档位条目
 */
public class RebateGearListInfo implements Serializable {
    private int count;
    private ArrayList<RebateGearItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateGearItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<RebateGearItemBean> list) {
        this.list = list;
    }
}
