/*
 * Extends BaseResponseBean with a payload of its own nested type, which holds two public strings
 * that are also reachable by accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 注册推送，上传别名<br>
 */
public class PushInfoBindBean extends BaseResponseBean {
	
	public PushInfoBindContentBean content;

	public PushInfoBindContentBean getContent() {
		return content;
	}

	public void setContent(PushInfoBindContentBean content) {
		this.content = content;
	}

	/**
	 * Declared as a non-static inner class, so each instance needs an enclosing PushInfoBindBean
	 * and is created as outer.new PushInfoBindContentBean(); it cannot be built on its own.
	 */
	public class PushInfoBindContentBean{
		/**
		 * 返回信息 
		 */
		public String info;
		
		/**
		 * 推送标识
		 */
		public String pushRelatId;

		public String getInfo() {
			return info;
		}

		public String getPushRelatId() {
			return pushRelatId;
		}

		public void setInfo(String info) {
			this.info = info;
		}

		public void setPushRelatId(String pushRelatId) {
			this.pushRelatId = pushRelatId;
		}
		
	}
}
