/*
 * Wraps a single CarItemBean as the content of a BaseResponseBean subclass; content is null until
 * set.
 */
package com.zx.chuaweiwlpt.bean;

public class MyCarItemContentBean extends BaseResponseBean {
	private CarItemBean content;

	public CarItemBean getContent() {
		return this.content;
	}

	public void setContent(CarItemBean content) {
		this.content = content;
	}
}
