/*
 * Extends BaseResponseBean with one ReceiverInfoContentBean payload, exposed as a public field and
 * through accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class ReceiverInfoBean extends BaseResponseBean {

	public ReceiverInfoContentBean content;

	public ReceiverInfoContentBean getContent() {
		return content;
	}

	public void setContent(ReceiverInfoContentBean content) {
		this.content = content;
	}
	
}
