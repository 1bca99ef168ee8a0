/*
 * Wraps a WalletContentBean as response content through a public field and matching accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class WalletBean extends BaseResponseBean {
	public WalletContentBean content;

	public WalletContentBean getContent() {
		return content;
	}

	public void setContent(WalletContentBean content) {
		this.content = content;
	}

}
