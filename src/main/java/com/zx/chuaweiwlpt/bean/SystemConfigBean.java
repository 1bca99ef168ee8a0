/*
 * Wraps a SystemConfigContentBean as response content through a public field that also has a
 * matching getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

public class SystemConfigBean extends BaseResponseBean {
	public SystemConfigContentBean content;

	public SystemConfigContentBean getContent() {
		return content;
	}

	public void setContent(SystemConfigContentBean content) {
		this.content = content;
	}
}
