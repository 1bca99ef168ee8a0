/*
 * Pairs a list of GoodsBiddContentItemBean entries with a totalNum count.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class GoodsBiddContentBean {
    private List<GoodsBiddContentItemBean> items;
    /**
     * totalNum is stored separately from items and need not equal items.size(). An unset count
     * reads 0 and an unset list is null.
     */
    private int totalNum;

    public List<GoodsBiddContentItemBean> getItems() {
        return this.items;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public void setItems(List<GoodsBiddContentItemBean> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
