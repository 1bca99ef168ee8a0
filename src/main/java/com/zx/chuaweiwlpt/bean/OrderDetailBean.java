/*
 * Carries an OrderDetailContentBean as the content of a BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class OrderDetailBean extends BaseResponseBean {

    public OrderDetailContentBean content;

    public OrderDetailContentBean getContent() {
        return content;
    }

    public void setContent(OrderDetailContentBean content) {
        this.content = content;
    }

}
