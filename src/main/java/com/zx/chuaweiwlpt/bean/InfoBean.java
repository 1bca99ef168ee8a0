/*
 * Wraps an InfoContentBean as the content of the base response, reachable only through its getter
 * and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class InfoBean extends BaseResponseBean {

    private InfoContentBean content;

    public InfoContentBean getContent() {
        return content;
    }

    public void setContent(InfoContentBean content) {
        this.content = content;
    }

}
