package com.zx.chuaweiwlpt.bean;

/**
 * One added service of a goods source (orderService of inCode 20000): itemName "1" insurance,
 * "2" collection on delivery, "3" receipt; itemValue the amount ("" for a receipt).
 */
public class ServiceBean {

	private String itemName;

	private String itemValue;

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public String getItemValue() {
		return itemValue;
	}

	public void setItemValue(String itemValue) {
		this.itemValue = itemValue;
	}
}
