/*
 * Wraps an UpdateVersionContentBean as response content through a public field with a matching
 * getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class UpdateVersionBean extends BaseResponseBean {
	public UpdateVersionContentBean content;

	public UpdateVersionContentBean getContent() {
		return content;
	}

	public void setContent(UpdateVersionContentBean content) {
		this.content = content;
	}
}
