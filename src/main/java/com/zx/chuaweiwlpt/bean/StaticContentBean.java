/*
 * Holds a list of StaticItemsBean groups and a separate totalNum count; nothing here keeps
 * totalNum equal to the size of the list.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class StaticContentBean {

    private List<StaticItemsBean> items;
    /**
     * Reads as 0 when never set.
     */
    private int totalNum;
    public List<StaticItemsBean> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setItems(List<StaticItemsBean> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
