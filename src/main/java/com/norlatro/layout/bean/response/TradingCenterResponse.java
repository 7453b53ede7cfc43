/*
 * Pairs a list of RechargesInfo records with a total count, both filled through setters.
 */
package com.norlatro.layout.bean.response;

import com.norlatro.layout.bean.RechargesInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class TradingCenterResponse implements Serializable {
    private ArrayList<RechargesInfo> list;
    /** 总条数 */
    private int total;

    public ArrayList<RechargesInfo> getList() {
        return list;
    }
    /**
     * total is independent of list, so it can differ from getList().size().
     */
    public int getTotal() {
        return total;
    }

    public void setList(ArrayList<RechargesInfo> list) {
        this.list = list;
    }
    public void setTotal(int total) {
        this.total = total;
    }
}
