/*
 * Holds seven strings: two Y/N flags, two credit values and three invite fields. All are text,
 * even the scores, so numeric use needs parsing and flag checks should compare against "Y".
 */
package com.zx.chuaweiwlpt.bean;

public class ReferContentBean {

	/**
	 * 审核标志 Y,N
	 */
	private String checkFlag;
	
	/**
	 * 星级评分
	 */
	private String creditLevel;
	
	/**
	 * 信用分
	 */
	private String creditScore;
	
	/**
	 * The three invite fields are independent; nothing requires them to be set together, so any of
	 * them may be null while the others are filled.
	 */
	private String inviteBillId;
	
	private String inviteName;
	
	private String inviteUserId;
	
	/**
	 * 推荐标志 Y,N
	 */
	private String recommend;

	public String getCheckFlag() {
		return checkFlag;
	}

	public String getCreditLevel() {
		return creditLevel;
	}

	/**
	 * Returned as text: Integer.parseInt("85") gives 85, while null or a decimal such as "85.5"
	 * makes that call throw NumberFormatException.
	 */
	public String getCreditScore() {
		return creditScore;
	}

	public String getInviteBillId() {
		return inviteBillId;
	}

	public String getInviteName() {
		return inviteName;
	}

	public String getInviteUserId() {
		return inviteUserId;
	}

	public String getRecommend() {
		return recommend;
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

	public void setInviteBillId(String inviteBillId) {
		this.inviteBillId = inviteBillId;
	}

	public void setInviteName(String inviteName) {
		this.inviteName = inviteName;
	}

	public void setInviteUserId(String inviteUserId) {
		this.inviteUserId = inviteUserId;
	}

	public void setRecommend(String recommend) {
		this.recommend = recommend;
	}
	
}
