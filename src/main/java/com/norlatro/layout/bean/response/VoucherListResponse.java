/*
 * Holds two separate VoucherInfo lists, list and vouDataList, plus a total count; none of the
 * accessors link or copy between them.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.VoucherInfo;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Description :我的代金卷「列表输入实体类」
 */
public class VoucherListResponse implements Serializable {
    private ArrayList<VoucherInfo> list;
    /**总条数**/
    private int total;
    private ArrayList<VoucherInfo> vouDataList;

    public ArrayList<VoucherInfo> getList() {
        return list;
    }
    /**
     * total is a stored number, not computed from either list, so it may match neither size.
     */
    public int getTotal() {
        return total;
    }
    public ArrayList<VoucherInfo> getVouDataList() {
        return vouDataList;
    }

    public void setList(ArrayList<VoucherInfo> list) {
        this.list = list;
    }
    public void setTotal(int total) {
        this.total = total;
    }
    public void setVouDataList(ArrayList<VoucherInfo> vouDataList) {
        this.vouDataList = vouDataList;
    }
}
