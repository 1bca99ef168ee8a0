/*
 * Response wrapper carrying an AppPayReqData payload, which is reachable both through the public
 * field and through its accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class WeChatPayBean extends BaseResponseBean{
    public AppPayReqData content;

    public AppPayReqData getContent() {
        return content;
    }

    public void setContent(AppPayReqData content) {
        this.content = content;
    }
}
