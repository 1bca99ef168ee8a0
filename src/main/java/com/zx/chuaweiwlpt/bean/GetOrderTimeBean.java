/*
 * Adds a GetOrderTimeContentBean content field to BaseResponseBean; the field is public, so it can
 * be set without the setter.
 */
package com.zx.chuaweiwlpt.bean;

public class GetOrderTimeBean extends BaseResponseBean {
    public GetOrderTimeContentBean content;

    public GetOrderTimeContentBean getContent() {
        return this.content;
    }

    public void setContent(GetOrderTimeContentBean content) {
        this.content = content;
    }
}
