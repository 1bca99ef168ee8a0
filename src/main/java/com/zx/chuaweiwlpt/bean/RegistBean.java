/*
 * Extends BaseResponseBean with one RegistContentBean payload, reachable through the public field
 * or its accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 用户注册<br>
 */
public class RegistBean extends BaseResponseBean {

	public RegistContentBean content;

	public RegistContentBean getContent() {
		return content;
	}

	public void setContent(RegistContentBean content) {
		this.content = content;
	}
	
}
