/*
 * Base response whose content is a LoadingInfoContentBean, kept private behind a getter and
 * setter.
 */
package com.zx.chuaweiwlpt.bean;

public class LoadingInfoBean extends BaseResponseBean {

    private LoadingInfoContentBean content;

    public LoadingInfoContentBean getContent() {
        return content;
    }

    public void setContent(LoadingInfoContentBean content) {
        this.content = content;
    }

}
