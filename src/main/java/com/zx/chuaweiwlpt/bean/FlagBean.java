/*
 * Adds a private content field of type FlagContentBean to BaseResponseBean, read and written only
 * through its accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class FlagBean extends BaseResponseBean {
    private FlagContentBean content;

    public FlagContentBean getContent() {
        return this.content;
    }

    public void setContent(FlagContentBean content) {
        this.content = content;
    }
}
