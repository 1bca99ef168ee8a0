/*
 * Wraps the waybill rows; orderList is held by reference and stays null until it is set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class WaybillChooseItemBean {
    private List<WaybillChooseContentBean> orderList;

    public List<WaybillChooseContentBean> getOrderList() {
        return orderList;
    }

    public void setOrderList(List<WaybillChooseContentBean> orderList) {
        this.orderList = orderList;
    }
}
