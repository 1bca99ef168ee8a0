/*
 * Base response whose content is an InfoMessagecContentBean, kept private behind a plain getter
 * and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class InfoMessageBean extends BaseResponseBean {

    private InfoMessagecContentBean content;

    public InfoMessagecContentBean getContent() {
        return content;
    }

    public void setContent(InfoMessagecContentBean content) {
        this.content = content;
    }

}
