/*
 * Extends BaseResponseBean with one ReferContentBean payload, reachable through the public field
 * or its accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 提交是否推荐，信用星级<br>
 */
public class ReferBean extends BaseResponseBean {

	public ReferContentBean content;

	public ReferContentBean getContent() {
		return content;
	}

	public void setContent(ReferContentBean content) {
		this.content = content;
	}
	
	
}
