/*
 * Serializable, cloneable holder for one payment option: id, name, image, bank and order strings
 * plus a string selection flag, with two copy paths, clone and the copy constructor.
 */
package com.norlatro.layout.bean;

import java.io.Serializable;

public class PayInfo implements Serializable,Cloneable {
    private int id;
    private String payname;
    private String payimg;
    private String paybank;
    private String payorder;
    /**
     * Starts as the string "0" in every new instance, including ones made by the copy constructor.
     */
    private String isSelect="0";

    public PayInfo() {
    }

    /**
     * Object.clone makes a shallow field-by-field copy that keeps isSelect; the class implements
     * Cloneable, so super.clone succeeds here.
     */
    @Override
    public Object clone()  {
        Object o= null;
        try {
            o = super.clone();
        } catch (CloneNotSupportedException e) {

        }
        return o;
    }

    public int getId() {
        return id;
    }

    public String getIsSelect() {
        return isSelect;
    }

    public String getPaybank() {
        return paybank;
    }

    public String getPayimg() {
        return payimg;
    }

    public String getPayname() {
        return payname;
    }

    public String getPayorder() {
        return payorder;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsSelect(String isSelect) {
        this.isSelect = isSelect;
    }

    public void setPaybank(String paybank) {
        this.paybank = paybank;
    }

    public void setPayimg(String payimg) {
        this.payimg = payimg;
    }

    public void setPayname(String payname) {
        this.payname = payname;
    }

    public void setPayorder(String payorder) {
        this.payorder = payorder;
    }

    /**
     * Copies five fields through getters but not isSelect, which keeps its initial "0" whatever
     * the source holds.
     */
    public PayInfo(PayInfo payInfo){
        this.id = payInfo.getId();
        this.payname = payInfo.getPayname();
        this.payimg = payInfo.getPayimg();
        this.paybank = payInfo.getPaybank();
        this.payorder = payInfo.getPayorder();
    }

}
