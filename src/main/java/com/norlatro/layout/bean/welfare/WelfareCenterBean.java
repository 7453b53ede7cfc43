/*
 * Serializable page of welfare center activities: a count plus the list of activity items, read
 * and written directly.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description 福利中心
 */
public class WelfareCenterBean implements Serializable {
    private int count;
    private ArrayList<WelfareCenterItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<WelfareCenterItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<WelfareCenterItemBean> list) {
        this.list = list;
    }
}
