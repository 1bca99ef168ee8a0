/*
 * Wraps a ComplainListContentBean as content on top of BaseResponseBean; content is null until
 * set.
 */
package com.zx.chuaweiwlpt.bean;

public class ComplainListBean extends BaseResponseBean {
    public ComplainListContentBean content;

    public ComplainListContentBean getContent() {
        return content;
    }

    public void setContent(ComplainListContentBean content) {
        this.content = content;
    }
}
