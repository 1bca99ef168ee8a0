/*
 * Base response whose content is one page of invite records, as an InviteFriendHadContentBean
 * behind a getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class InviteFriendHadBean extends BaseResponseBean {

    private InviteFriendHadContentBean content;

    public InviteFriendHadContentBean getContent() {
        return content;
    }

    public void setContent(InviteFriendHadContentBean content) {
        this.content = content;
    }


}
