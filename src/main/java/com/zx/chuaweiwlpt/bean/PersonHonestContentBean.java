/*
 * Holds one int score; as a primitive it reads 0 when never set, so an unset score and a real zero
 * look the same.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * "creditLevel":"百分制得分"
 * 
 */
public class PersonHonestContentBean {

	/**
	 * 百分制得分
	 */
	private int creditLevel;

	public int getCreditLevel() {
		return creditLevel;
	}

	public void setCreditLevel(int creditLevel) {
		this.creditLevel = creditLevel;
	}
}
