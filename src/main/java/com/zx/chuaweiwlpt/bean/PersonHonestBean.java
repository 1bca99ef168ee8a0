/*
 * Extends BaseResponseBean with one PersonHonestContentBean payload, reached through the public
 * field or its getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 个人中心信用星级<br>
 */
public class PersonHonestBean extends BaseResponseBean {

	public  PersonHonestContentBean content;

	public  PersonHonestContentBean getContent() {
		return content;
	}

	public  void setContent( PersonHonestContentBean content) {
		this.content = content;
	}
	
}
