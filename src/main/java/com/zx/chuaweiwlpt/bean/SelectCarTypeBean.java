/*
 * Wraps one SelectCarTypeListBean as the content of a BaseResponseBean subclass; the content stays
 * null until setContent is called.
 */
package com.zx.chuaweiwlpt.bean;

public class SelectCarTypeBean extends BaseResponseBean {
    private SelectCarTypeListBean content;

    public SelectCarTypeListBean getContent() {
        return content;
    }

    public void setContent(SelectCarTypeListBean content) {
        this.content = content;
    }
}
