/*
 * Wraps a UnionPayReqContentBean as response content through a public field that also has a
 * matching getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class UnionPayBean extends BaseResponseBean {
	public UnionPayReqContentBean content;

	public UnionPayReqContentBean getContent() {
		return content;
	}

	public void setContent(UnionPayReqContentBean content) {
		this.content = content;
	}

}
