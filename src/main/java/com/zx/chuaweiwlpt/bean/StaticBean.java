/*
 * Wraps a StaticContentBean as response content; the field is public, so it can be read or
 * assigned directly as well as through the accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class StaticBean extends BaseResponseBean {
    public StaticContentBean content;

    public StaticContentBean getContent() {
        return content;
    }

    public void setContent(StaticContentBean content) {
        this.content = content;
    }
}
