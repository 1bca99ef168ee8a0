/*
 * Holds a list of CarTypeContentItemBean groups plus totalNum. Nothing ties totalNum to
 * items.size(), and items stays null until it is set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class CarTypeContentBean {
    private List<CarTypeContentItemBean> items;
    
    private int totalNum;

    public List<CarTypeContentItemBean> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setItems(List<CarTypeContentItemBean> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    
    
}
