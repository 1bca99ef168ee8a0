/*
 * Adds a MyCarContentBean content field to BaseResponseBean; the field is public and is also
 * reached through a getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 响应结构：getMyCar
 */
public class MyCarBean extends BaseResponseBean {
	public MyCarContentBean content;

	public MyCarContentBean getContent() {
		return this.content;
	}

	public void setContent(MyCarContentBean content) {
		this.content = content;
	}
}
