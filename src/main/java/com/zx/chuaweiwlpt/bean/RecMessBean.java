/*
 * Extends BaseResponseBean with one RecMessContentBean payload, reachable through the public field
 * or its getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 更新司机消息为已读<br>
 */
public class RecMessBean extends BaseResponseBean {
	
	public RecMessContentBean content;
	

	public RecMessContentBean getContent() {
		return content;
	}

	public void setContent(RecMessContentBean content) {
		this.content = content;
	}


	
}
