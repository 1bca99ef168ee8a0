/*
 * Carries an OrderDeleteMessageContentBean as the content of a BaseResponseBean, through a public
 * field with a getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class OrderDeleteMessageBean extends BaseResponseBean {

    public OrderDeleteMessageContentBean content;

    public OrderDeleteMessageContentBean getContent() {
        return content;
    }

    public void setContent(OrderDeleteMessageContentBean content) {
        this.content = content;
    }
}
