/*
 * Adds a private content field of type GoodsOrderDetailContentBean to BaseResponseBean, read and
 * written only through the getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsOrderDetailBean extends BaseResponseBean {
    private GoodsOrderDetailContentBean content;

    public GoodsOrderDetailContentBean getContent() {
        return this.content;
    }

    public void setContent(GoodsOrderDetailContentBean content) {
        this.content = content;
    }
}
