/*
 * Extends BaseResponseBean with one ReturnOrderContentBean payload, reachable through the public
 * field or its accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class ReturnOrderBean extends BaseResponseBean {

	public ReturnOrderContentBean content;

	public ReturnOrderContentBean getContent() {
		return content;
	}

	public void setContent(ReturnOrderContentBean content) {
		this.content = content;
	}
	
}
