/*
 * Same shape as the complaint reply: inherited status and message plus a content that stays null
 * until set.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 意见反馈 (50007) 的返回: content.info 为 Y 表示提交成功.
 */
public class CoupleBackBean extends BaseResponseBean {
    private InfoContentBean content;

    public InfoContentBean getContent() {
        return content;
    }

    public void setContent(InfoContentBean content) {
        this.content = content;
    }
}
