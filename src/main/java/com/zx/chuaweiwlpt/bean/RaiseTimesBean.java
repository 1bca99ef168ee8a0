/*
 * Extends BaseResponseBean with one RaiseTimesContentBean payload, reachable through the public
 * field or its accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 验证抬价次数<br>
 */
public class RaiseTimesBean extends BaseResponseBean {

	public RaiseTimesContentBean content;

	public RaiseTimesContentBean getContent() {
		return content;
	}

	public void setContent(RaiseTimesContentBean content) {
		this.content = content;
	}
	
}
