/*
 * Wraps one TransportOrderDetailContentBean as the content of a BaseResponseBean subclass; the
 * field is private and reached only through the accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class TransportOrderDetailBean extends BaseResponseBean {

	private TransportOrderDetailContentBean content;

	public TransportOrderDetailContentBean getContent() {
		return content;
	}

	public void setContent(TransportOrderDetailContentBean content) {
		this.content = content;
	}

}
