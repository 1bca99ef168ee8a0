/*
 * Adds a content part to the shared status and message; content is null until something sets it.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 提交投诉 (50003) 的返回: content.info 为 Y 表示提交成功.
 */
public class ComplainResultBean extends BaseResponseBean {
    private InfoContentBean content;

    public InfoContentBean getContent() {
        return content;
    }

    public void setContent(InfoContentBean content) {
        this.content = content;
    }
}
