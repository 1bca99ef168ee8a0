/*
 * Holds a list of CityInfo items plus totalNum. totalNum is set on its own and need not equal
 * items.size(), and items is null until set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class CityPickerContentBean {
    private int totalNum;
    private List<CityInfo> items;

    public List<CityInfo> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setItems(List<CityInfo> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
