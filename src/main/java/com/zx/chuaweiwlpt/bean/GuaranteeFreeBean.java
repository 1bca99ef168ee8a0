/*
 * Adds a public content field of type GuaranteeFreeContentBean to BaseResponseBean, also exposed
 * through getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class GuaranteeFreeBean extends BaseResponseBean {
    public GuaranteeFreeContentBean content;

    public GuaranteeFreeContentBean getContent() {
        return this.content;
    }

    public void setContent(GuaranteeFreeContentBean content) {
        this.content = content;
    }
}
