/*
 * Response wrapper for the home-page ad links; content is public and also reachable through the
 * accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 *
 * @Description: 首页url网址
 */
public class AdUrlBean extends BaseResponseBean {

    //响应 content内容
    public AdUrlContentBean content;

    public AdUrlContentBean getContent() {
        return content;
    }

    public void setContent(AdUrlContentBean content) {
        this.content = content;
    }
}
