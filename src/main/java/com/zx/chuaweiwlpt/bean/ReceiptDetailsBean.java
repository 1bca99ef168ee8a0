/*
 * Extends BaseResponseBean with one ReceiptDetailsContentBean payload; unlike the other wrappers
 * here the field is private, so only the accessors reach it.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 获取回单信息<br>
 */
public class ReceiptDetailsBean extends BaseResponseBean {

    private ReceiptDetailsContentBean content;

    public ReceiptDetailsContentBean getContent() {
        return content;
    }

    public void setContent(ReceiptDetailsContentBean content) {
        this.content = content;
    }
}
