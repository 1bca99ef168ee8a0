/*
 * Wraps a WXPayResultContentBean, declared inside this class, whose single isSuccessPay string is
 * the whole payload.
 */
package com.zx.chuaweiwlpt.bean;

public class WXPayResultBean extends BaseResponseBean {
	private WXPayResultContentBean content;
	/**
	 * A non-static inner class, so creating an instance needs an enclosing WXPayResultBean.
	 */
	public class WXPayResultContentBean {
		/**
		 * Stored as a string rather than a boolean, so callers must compare its text and handle
		 * null.
		 */
		private String isSuccessPay;
		public String getIsSuccessPay() {
			return isSuccessPay;
		}

		public void setIsSuccessPay(String isSuccessPay) {
			this.isSuccessPay = isSuccessPay;
		}
	}

	public WXPayResultContentBean getContent() {
		return content;
	}

	public void setContent(WXPayResultContentBean content) {
		this.content = content;
	}

}
