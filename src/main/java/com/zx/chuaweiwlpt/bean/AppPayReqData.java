/*
 * Read-only holder for the payment request fields; with no setters or constructor, only reflective
 * filling, such as JSON parsing, can set its values.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 微信支付下单返回（30016的content）：调起微信支付所需的参数，flowId用于之后查询支付结果（30007）
 */
public class AppPayReqData {

	private String appid;
	private String partnerid;
	private String prepayid;
	/**
	 * Named packageValue because "package" is a Java keyword and cannot be a field name.
	 */
	private String packageValue;
	private String noncestr;
	private String timestamp;
	private String sign;
	/**
	 * The only numeric field; every other value stays text.
	 */
	private long flowId;

	public String getAppid() {
		return appid;
	}

	public String getPartnerid() {
		return partnerid;
	}

	public String getPrepayid() {
		return prepayid;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public String getNoncestr() {
		return noncestr;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getSign() {
		return sign;
	}

	public long getFlowId() {
		return flowId;
	}
}
