/*
 * Carries an err string and a flag string for a cash advance reply; both stay null until their
 * setters run.
 */
package com.zx.chuaweiwlpt.bean;

public class CashAdvanceContentBean {
	private String err;
	private String flag;

	public String getErr() {
		return err;
	}

	public String getFlag() {
		return flag;
	}

	public void setErr(String err) {
		this.err = err;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
