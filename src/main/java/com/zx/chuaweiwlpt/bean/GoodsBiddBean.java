/*
 * Adds a public content field of type GoodsBiddContentBean to BaseResponseBean, also reachable via
 * getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsBiddBean extends BaseResponseBean {
    public GoodsBiddContentBean content;

    public GoodsBiddContentBean getContent() {
        return this.content;
    }

    public void setContent(GoodsBiddContentBean content) {
        this.content = content;
    }
}
