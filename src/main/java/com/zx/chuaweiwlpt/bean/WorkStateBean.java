/*
 * Response wrapper adding a single WorkStateContentBean payload, exposed as a public field and
 * through accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class WorkStateBean extends BaseResponseBean {
    public WorkStateContentBean content;

    public WorkStateContentBean getContent() {
        return content;
    }

    public void setContent(WorkStateContentBean content) {
        this.content = content;
    }
}
