/*
 * Wraps a DealOrderContentBean as content on top of BaseResponseBean; the field is public and null
 * until set.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 待处理订单
 **/
public class DealOrderBean extends BaseResponseBean {

    public DealOrderContentBean content;

    public DealOrderContentBean getContent() {
        return content;
    }

    public void setContent(DealOrderContentBean content) {
        this.content = content;
    }
}
