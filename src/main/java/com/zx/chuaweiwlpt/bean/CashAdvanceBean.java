/*
 * Wraps a CashAdvanceContentBean as content on top of BaseResponseBean; content stays null until
 * set.
 */
package com.zx.chuaweiwlpt.bean;

public class CashAdvanceBean extends BaseResponseBean {

	public CashAdvanceContentBean content;

	public CashAdvanceContentBean getContent() {
		return content;
	}

	public void setContent(CashAdvanceContentBean content) {
		this.content = content;
	}
}
