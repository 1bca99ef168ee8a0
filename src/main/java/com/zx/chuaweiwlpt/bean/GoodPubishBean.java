/*
 * Adds a public content field typed as the nested GoodPubishContentBean, which declares no fields
 * and so carries no data of its own.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodPubishBean extends BaseResponseBean {
    public GoodPubishContentBean content;

    public GoodPubishContentBean getContent() {
        return this.content;
    }

    public void setContent(GoodPubishContentBean content) {
        this.content = content;
    }

    class GoodPubishContentBean {
    }
}
