/*
 * Holds one top-level picker entry: a name and a list of nested CityBean items, each with its own
 * name and list of area strings, forming the three-level tree in the sample JSON.
 */
package com.norlatro.layout.bean;

import com.taltevia.pickwheellibrary.wheelview.interfaces.IPickerViewData;

import java.util.List;

public class JsonBean implements IPickerViewData {

    /**
     * name : 省份
     * city : [{"name" : "北京","area" : ["东城","西城"]}]
     */

    private String name;
    /**
     * Named city to match the sample's key; its accessors use the name CityList.
     */
    private List<CityBean> city;

    public List<CityBean> getCityList() {
        return city;
    }

    public void setCityList(List<CityBean> cityList) {
        this.city= cityList;
    }

    public String getName() { return name; }

    public void setName(String name) { this.name = name; }

    /**
     * The picker text is just the name, and is null if it was never set.
     */
    @Override
    public String getPickerViewText() {
        return this.name;
    }

    public static class CityBean {
        private String name;//市
        private List<String> area;//地区

        public String getName() { return name; }

        public void setName(String name) { this.name = name; }

        public List<String> getArea() { return area; }

        public void setArea(List<String> area) { this.area = area; }
    }

}
