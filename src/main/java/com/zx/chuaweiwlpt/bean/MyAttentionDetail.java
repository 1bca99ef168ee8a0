/*
 * Wraps one MyAttentionContentDetailBean as the content of a BaseResponseBean subclass; content is
 * null until set.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 我关注的省之间/市之间
 */
public class MyAttentionDetail extends BaseResponseBean {
    private MyAttentionContentDetailBean content;

    public MyAttentionContentDetailBean getContent() {
        return this.content;
    }

    public void setContent(MyAttentionContentDetailBean content) {
        this.content = content;
    }

}
