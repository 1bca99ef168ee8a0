/*
 * Response wrapper that adds a content field, holding one page of user evaluations, to
 * BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 用户评价管理
 */

public class AppraiseManagerBean extends BaseResponseBean {
    public AppraiseManagerContentBean content;

    public AppraiseManagerContentBean getContent() {
        return content;
    }

    public void setContent(AppraiseManagerContentBean content) {
        this.content = content;
    }
}
