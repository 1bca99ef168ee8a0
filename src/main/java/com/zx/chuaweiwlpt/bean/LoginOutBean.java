/*
 * Base response for logging out whose content type, LoginOutContent, declares no members.
 */
package com.zx.chuaweiwlpt.bean;

public class LoginOutBean extends BaseResponseBean {

    public LoginOutContent content;

    public LoginOutContent getContent() {
        return content;
    }

    public void setContent(LoginOutContent content) {
        this.content = content;
    }

    /**
     * LoginOutContent is a non-static inner class, so creating one needs an enclosing LoginOutBean
     * instance, as in bean.new LoginOutContent().
     */
    public class LoginOutContent {

    }
}
