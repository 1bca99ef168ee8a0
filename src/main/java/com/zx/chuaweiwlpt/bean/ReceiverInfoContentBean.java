/*
 * Holds a contact name and a price, both as strings; the price must be parsed before any
 * arithmetic, and either may be null.
 */
package com.zx.chuaweiwlpt.bean;

public class ReceiverInfoContentBean {

	/**
	 * 联系人
	 */
	private String linkMan;
	
	private String userPrice;

	public String getLinkMan() {
		return linkMan;
	}

	public String getUserPrice() {
		return userPrice;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setUserPrice(String userPrice) {
		this.userPrice = userPrice;
	}
	
	
}
