/*
 * Holds a list of SystemConfigItemBean entries plus a separate totalNum; nothing links the count
 * to the list size, so either one can be set without the other.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class SystemConfigContentBean {

    private List<SystemConfigItemBean> items;
    /**
     * Reads as 0 when never set.
     */
    private int totalNum;

    public List<SystemConfigItemBean> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setItems(List<SystemConfigItemBean> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

}
