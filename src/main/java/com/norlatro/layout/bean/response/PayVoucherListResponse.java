/*
 * Pairs one list of PayVoucher entries with a total count, both filled through setters.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.PayVoucher;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 抵用券列表返回bean
 */
public class PayVoucherListResponse implements Serializable {

    /** 列表 */
    private ArrayList<PayVoucher> list;
    /** 总条数 */
    private int total;

    public ArrayList<PayVoucher> getList() {
        return list;
    }
    /**
     * total is stored separately from list, so it need not equal getList().size(); nothing here
     * keeps the two in step.
     */
    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<PayVoucher> list) {
        this.list = list;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}
