/*
 * Base response whose content is the logged-in user's LoginContentBean; the field is public as
 * well as having accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class LoginBean extends BaseResponseBean {

    public LoginContentBean content;

    public LoginContentBean getContent() {
        return content;
    }

    public void setContent(LoginContentBean content) {
        this.content = content;
    }

}
