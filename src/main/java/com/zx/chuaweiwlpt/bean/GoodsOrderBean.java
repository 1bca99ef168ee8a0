/*
 * Adds a public content field of type GoodsOrderContentBean to BaseResponseBean, also exposed via
 * getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsOrderBean extends BaseResponseBean {
    public GoodsOrderContentBean content;

    public GoodsOrderContentBean getContent() {
        return this.content;
    }

    public void setContent(GoodsOrderContentBean content) {
        this.content = content;
    }
}
