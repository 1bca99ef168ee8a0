/*
 * Base response whose content is a LoginOutInContentBean, held privately behind a getter and
 * setter.
 */
package com.zx.chuaweiwlpt.bean;

public class LoginOutInBean extends BaseResponseBean {

    private LoginOutInContentBean content;

    public LoginOutInContentBean getContent() {
        return content;
    }

    public void setContent(LoginOutInContentBean content) {
        this.content = content;
    }

}
