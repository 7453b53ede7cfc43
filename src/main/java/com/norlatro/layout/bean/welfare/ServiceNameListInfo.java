/*
 * Serializable page of server alias requests: a count plus the list, each read and written
 * directly, and count is not checked against the list size.
 */
package com.norlatro.layout.bean.welfare;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description 服名列表
 */
public class ServiceNameListInfo implements Serializable {
    private int count;
    private ArrayList<ServiceNameItemInfo> list;

    public int getCount() {
        return count;
    }

    public ArrayList<ServiceNameItemInfo> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<ServiceNameItemInfo> list) {
        this.list = list;
    }
}
