/*
 * Extends BaseResponseBean with a single PayContentBean payload, exposed as a public field and
 * through accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 点击完成是否已支付<br>
 */
public class PayBean extends BaseResponseBean {

	public PayContentBean content;

	public PayContentBean getContent() {
		return content;
	}

	public void setContent(PayContentBean content) {
		this.content = content;
	}
	
	
}
