/*
 * Base response carrying the invite summary as an InviteFriendContentBean, held privately and
 * exposed by its getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class InviteFriendBean extends BaseResponseBean {

    private InviteFriendContentBean content;

    public InviteFriendContentBean getContent() {
        return content;
    }

    public void setContent(InviteFriendContentBean content) {
        this.content = content;
    }

}
