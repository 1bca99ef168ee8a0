/*
 * Carries one Y/N payment flag as a string that is null until set, so "Y".equals(getIsPay())
 * avoids a NullPointerException.
 */
package com.zx.chuaweiwlpt.bean;

public class PayContentBean {

	/**
	 * 是否支付（Y,N）
	 */
	private String isPay;

	public String getIsPay() {
		return isPay;
	}

	public void setIsPay(String isPay) {
		this.isPay = isPay;
	}
	
}
