/*
 * Wraps a SubmitOrderContentBean as response content; that nested type declares no fields, so it
 * carries no data.
 */
package com.zx.chuaweiwlpt.bean;

public class SubmitOrderBean extends BaseResponseBean {
	public SubmitOrderContentBean content;
	public SubmitOrderContentBean getContent() {
		return content;
	}
	public void setContent(SubmitOrderContentBean content) {
		this.content = content;
	}
	/**
	 * A non-static inner class: each instance needs an enclosing SubmitOrderBean, and it can be
	 * reached only from within this package.
	 */
	class SubmitOrderContentBean {
		
	}
}
