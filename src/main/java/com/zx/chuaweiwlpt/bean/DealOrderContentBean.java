/*
 * Holds the list of DealOrderContentItemBean rows. getItems returns the stored list itself, or
 * null if the list was never set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class DealOrderContentBean {

    private List<DealOrderContentItemBean> items;

    public List<DealOrderContentItemBean> getItems() {
        return items;
    }

    public void setItems(List<DealOrderContentItemBean> items) {
        this.items = items;
    }
}
