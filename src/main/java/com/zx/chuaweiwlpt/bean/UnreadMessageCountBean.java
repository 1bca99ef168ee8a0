/*
 * Wraps an UnreadMessageCountContentBean as response content; the public field can be used
 * directly or through the accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class UnreadMessageCountBean extends BaseResponseBean {
	public UnreadMessageCountContentBean content;

	public UnreadMessageCountContentBean getContent() {
		return content;
	}

	public void setContent(UnreadMessageCountContentBean content) {
		this.content = content;
	}

}
