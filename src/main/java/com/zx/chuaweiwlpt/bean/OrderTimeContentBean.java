/*
 * Plain holder of five time-related strings. Nothing here parses or checks them, so any format
 * check belongs to the caller.
 */
package com.zx.chuaweiwlpt.bean;

public class OrderTimeContentBean {

	/**
	 * 实际装卸货时间
	 */
	private String actualTime;
	
	/**
	 * 点击到达时间（yyyy-MM-dd hh24:mi）
	 */
	private String arrivalTime;

	/**
	 * 倒计时时间（毫秒）
	 */
	private String countDown;
	
	private String transitTime;
	
	/**
	 * 点击装卸货时间（yyyy-MM-dd hh24:mi）
	 */
	private String zxTime;

	public String getActualTime() {
		return actualTime;
	}
	
	public String getArrivalTime() {
		return arrivalTime;
	}

	/**
	 * Returned as text, so callers must parse it: Long.parseLong("90000") gives 90000 ms, which is
	 * 90 s, while a null or non-numeric value makes that call throw NumberFormatException.
	 */
	public String getCountDown() {
		return countDown;
	}

	public String getTransitTime() {
		return transitTime;
	}

	public String getZxTime() {
		return zxTime;
	}

	public void setActualTime(String actualTime) {
		this.actualTime = actualTime;
	}
	
	public void setArrivalTime(String arrivalTime) {
		this.arrivalTime = arrivalTime;
	}

	public void setCountDown(String countDown) {
		this.countDown = countDown;
	}

	public void setTransitTime(String transitTime) {
		this.transitTime = transitTime;
	}

	public void setZxTime(String zxTime) {
		this.zxTime = zxTime;
	}

}
