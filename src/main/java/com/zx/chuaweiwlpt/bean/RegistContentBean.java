/*
 * Holds sixteen fields of user account data: identifiers, review and credit values, flags and a
 * token. Every field except valid is a string, so codes such as checkFlag "0", "1" and "2" must be
 * compared as text, not as numbers. Each getter returns exactly what the matching setter stored,
 * with no conversion or default.
 */
package com.zx.chuaweiwlpt.bean;

public class RegistContentBean {

	/**
	 * 本用户ID
	 */
	private String billId;
	
	/**
	 * 审核状态，\"0\"表示未审核，\"1\"表示审核通过，\"2\"表示驳回； 
	 */
	private String checkFlag;
	
	/**
	 * 百分制得分
	 */
	private String creditLevel;
	
	/**
	 * 信用星级
	 */
	private String creditScore;
	
	/**
	 * 说明
	 */
	private String info;
	
	/**
	 * 是否已绑卡（Y，N）
	 */
	private String isBank;
	
	/**
	 * 当前工作状态（0空闲，1忙）
	 */
	private String isWorking;
	
	/**
	 * 负责人联系方式
	 */
	private String linkMan;
	
	/**
	 * 负责人姓名
	 */
	private String loginAcct;
	
	/**
	 * 当前机构ID
	 */
	private String orgId;
	
	/**
	 * 推送标识
	 */
	private String pushRelatId;
	
	/**
	 * 机构ID
	 */
	private String rootOrgId;
	
	/**
	 * 使用Token登入
	 */
	private String tokenId;
	
	/**
	 * 用户表ID
	 */
	private String userId;
	
	/**
	 * 用户类型（0货主用户，1司机用户；默认0）
	 */
	private String userType;
	
	/**
	 * 是否有效（1-有效，0-无效）
	 */
	private int valid;

	public String getBillId() {
		return billId;
	}

	public String getCheckFlag() {
		return checkFlag;
	}

	public String getCreditLevel() {
		return creditLevel;
	}

	public String getCreditScore() {
		return creditScore;
	}

	public String getInfo() {
		return info;
	}

	public String getIsBank() {
		return isBank;
	}

	/**
	 * Returns the code as text, so "1".equals(getIsWorking()) tests for busy without risking a
	 * NullPointerException.
	 */
	public String getIsWorking() {
		return isWorking;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getLoginAcct() {
		return loginAcct;
	}

	/**
	 * orgId and rootOrgId are set independently; nothing here keeps the current organisation tied
	 * to the root one.
	 */
	public String getOrgId() {
		return orgId;
	}

	public String getPushRelatId() {
		return pushRelatId;
	}

	public String getRootOrgId() {
		return rootOrgId;
	}

	public String getTokenId() {
		return tokenId;
	}

	public String getUserId() {
		return userId;
	}

	/**
	 * The field is null when unset, not "0", so any default to "0" has to be applied by the
	 * caller.
	 */
	public String getUserType() {
		return userType;
	}

	/**
	 * A primitive, so it reads 0 until set, which under the field's own codes means invalid; an
	 * object never filled in therefore looks invalid rather than unknown.
	 */
	public int getValid() {
		return valid;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setCheckFlag(String checkFlag) {
		this.checkFlag = checkFlag;
	}

	public void setCreditLevel(String creditLevel) {
		this.creditLevel = creditLevel;
	}

	public void setCreditScore(String creditScore) {
		this.creditScore = creditScore;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setIsBank(String isBank) {
		this.isBank = isBank;
	}

	public void setIsWorking(String isWorking) {
		this.isWorking = isWorking;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setLoginAcct(String loginAcct) {
		this.loginAcct = loginAcct;
	}

	public void setOrgId(String orgId) {
		this.orgId = orgId;
	}

	public void setPushRelatId(String pushRelatId) {
		this.pushRelatId = pushRelatId;
	}

	public void setRootOrgId(String rootOrgId) {
		this.rootOrgId = rootOrgId;
	}

	public void setTokenId(String tokenId) {
		this.tokenId = tokenId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}

	public void setValid(int valid) {
		this.valid = valid;
	}

	
	
}
