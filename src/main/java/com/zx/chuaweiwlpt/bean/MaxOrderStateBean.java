/*
 * Adds a content field to BaseResponseBean whose type is a nested holder of two strings, content
 * and isOk.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 响应结构：maxOrderState 获取订单最新状态
 */
public class MaxOrderStateBean extends BaseResponseBean {

	public MyresponseBean content;

	public MyresponseBean getContent() {
		return this.content;
	}

	public void setContent(MyresponseBean content) {
		this.content = content;
	}

	/**
	 * This is a non-static inner class, so each instance needs an enclosing MaxOrderStateBean
	 * before it can be created.
	 */
	public class MyresponseBean {
		public String content;
		private String isOk;

		public String getContent() {
			return this.content;
		}

		public String getIsOk() {
			return this.isOk;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public void setIsOk(String isOk) {
			this.isOk = isOk;
		}

	}

}
