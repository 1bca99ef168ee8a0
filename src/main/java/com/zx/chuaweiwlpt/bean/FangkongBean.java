/*
 * Adds a public content field of type FangkongContentBean to BaseResponseBean, also reachable
 * through the getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class FangkongBean extends BaseResponseBean {
    public FangkongContentBean content;

    public FangkongContentBean getContent() {
        return this.content;
    }

    public void setContent(FangkongContentBean content) {
        this.content = content;
    }
}
