/*
 * Wraps one SelectDriverContentBean as the content of a BaseResponseBean subclass; the content is
 * null until setContent is called.
 */
package com.zx.chuaweiwlpt.bean;

public class SelectDriverBean extends BaseResponseBean {
    private SelectDriverContentBean content;

    public SelectDriverContentBean getContent() {
        return content;
    }

    public void setContent(SelectDriverContentBean content) {
        this.content = content;
    }
}
