/*
 * Extends BaseResponseBean with one SelectCarContentBean payload, reachable through the public
 * field or its accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 查询招聘司机信息<br>
 */
public class SelectCarBean extends BaseResponseBean {

	public SelectCarContentBean content;

	public SelectCarContentBean getContent() {
		return content;
	}

	public void setContent(SelectCarContentBean content) {
		this.content = content;
	}
	
}
