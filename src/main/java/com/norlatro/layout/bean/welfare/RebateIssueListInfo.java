/*
 * Page of rebate issue records: a count plus the list, read and written directly. It does not
 * implement Serializable, so it cannot go where a Serializable is required, unlike the other list
 * holders here.
 */
package com.norlatro.layout.bean.welfare;

import java.util.ArrayList;

/**
 * Description 返利发放列表
 */
public class RebateIssueListInfo {
    private int count;
    private ArrayList<RebateIssueItemBean> list;

    public int getCount() {
        return count;
    }

    public ArrayList<RebateIssueItemBean> getList() {
        return list;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setList(ArrayList<RebateIssueItemBean> list) {
        this.list = list;
    }
}
