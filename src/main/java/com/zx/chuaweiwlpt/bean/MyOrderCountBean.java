/*
 * Wraps a MyOrderCountContentBean as the content of a BaseResponseBean; the field is public and
 * also reachable through its getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class MyOrderCountBean extends BaseResponseBean {
    /**
     * historyNum : 历史待发货
     * unconfirmedNum : 待确定订单
     * underwayNum : 进行中订单
     */

    public MyOrderCountContentBean content;

    public MyOrderCountContentBean getContent() {
        return content;
    }

    public void setContent(MyOrderCountContentBean content) {
        this.content = content;
    }
}
