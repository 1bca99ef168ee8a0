/*
 * Wraps a MapAroundInfoBean as the public content of a response that extends BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class MapAroundDataBean extends BaseResponseBean {

	public MapAroundInfoBean content;

	public MapAroundInfoBean getContent() {
		return this.content;
	}

	public void setContent(MapAroundInfoBean content) {
		this.content = content;
	}
}
