/*
 * Holds a list of order detail items with a separate totalNum; nothing here ties totalNum to the
 * list size, so the two can differ and neither is derived from the other.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class OrderDetailContentBean {

    private int totalNum;
    private List<OrderDetailContentItemBean> items;

    public int getTotalNum() {
        return totalNum;
    }

    public List<OrderDetailContentItemBean> getItems() {
        return items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setItems(List<OrderDetailContentItemBean> items) {
        this.items = items;
    }

}
