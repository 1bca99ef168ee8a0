/*
 * Adds a public content field of type MessageContentBean to BaseResponseBean, also reachable via
 * getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class HistoryPushInfosBean extends BaseResponseBean {
    public MessageContentBean content;

    public MessageContentBean getContent() {
        return this.content;
    }

    public void setContent(MessageContentBean content) {
        this.content = content;
    }
}
