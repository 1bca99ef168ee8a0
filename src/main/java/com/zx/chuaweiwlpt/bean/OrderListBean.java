package com.zx.chuaweiwlpt.bean;

public class OrderListBean extends BaseResponseBean {

	/**
	 * The field is public and also exposed through accessors, and both paths reach the same value.
	 * It is null until set.
	 */
	public OrderListContentBean content;

	/**
	 * @return the content
	 */
	public OrderListContentBean getContent() {
		return content;
	}

	/**
	 * @param content
	 *            the content to set
	 */
	public void setContent(OrderListContentBean content) {
		this.content = content;
	}
	
	
}
