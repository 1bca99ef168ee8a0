/*
 * Holds six strings in two groups, each with a max, a min and a count. Every one is text, so any
 * numeric use needs parsing by the caller.
 */
package com.zx.chuaweiwlpt.bean;

public class RaiseTimesContentBean {
	
	/**
	 * Paired with toPayMinAccount, but nothing here enforces that the min is at most the max. A
	 * caller comparing them must parse both, e.g. new BigDecimal("200").compareTo(new
	 * BigDecimal("50")) returns a positive number.
	 */
	private String toPayMaxAccount;
	
	private String toPayMinAccount;
	
	/**
	 * 每天可抬价次数
	 */
	private String toPayNum;
	
	/**
	 * Same max and min pairing as the toPay fields, and equally unchecked.
	 */
	private String widMaxAccount;
	
	private String widMinAccount;
	
	/**
	 * 剩余抬价次数 
	 */
	private String widNum;

	public String getToPayMaxAccount() {
		return toPayMaxAccount;
	}

	public String getToPayMinAccount() {
		return toPayMinAccount;
	}

	public String getToPayNum() {
		return toPayNum;
	}

	public String getWidMaxAccount() {
		return widMaxAccount;
	}

	public String getWidMinAccount() {
		return widMinAccount;
	}

	public String getWidNum() {
		return widNum;
	}

	public void setToPayMaxAccount(String toPayMaxAccount) {
		this.toPayMaxAccount = toPayMaxAccount;
	}

	public void setToPayMinAccount(String toPayMinAccount) {
		this.toPayMinAccount = toPayMinAccount;
	}

	public void setToPayNum(String toPayNum) {
		this.toPayNum = toPayNum;
	}

	public void setWidMaxAccount(String widMaxAccount) {
		this.widMaxAccount = widMaxAccount;
	}

	public void setWidMinAccount(String widMinAccount) {
		this.widMinAccount = widMinAccount;
	}

	public void setWidNum(String widNum) {
		this.widNum = widNum;
	}

	
	
}
