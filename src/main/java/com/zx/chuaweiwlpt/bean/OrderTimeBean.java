/*
 * Extends BaseResponseBean with one OrderTimeContentBean payload. The payload is reachable both as
 * a public field and through its accessors, and it is null until set.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 装卸货时间统计类<br>
 */
public class OrderTimeBean extends BaseResponseBean {

	public OrderTimeContentBean content;

	public OrderTimeContentBean getContent() {
		return content;
	}

	public void setContent(OrderTimeContentBean content) {
		this.content = content;
	}
}
