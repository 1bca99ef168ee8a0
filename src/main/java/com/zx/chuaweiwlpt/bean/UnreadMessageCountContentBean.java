/*
 * Holds the unread count as a string, so callers must parse it and handle null or non-numeric
 * text.
 */
package com.zx.chuaweiwlpt.bean;

public class UnreadMessageCountContentBean {

	private String unReadCount;

	public String getUnReadCount() {
		return unReadCount;
	}

	public void setUnReadCount(String unReadCount) {
		this.unReadCount = unReadCount;
	}

}
