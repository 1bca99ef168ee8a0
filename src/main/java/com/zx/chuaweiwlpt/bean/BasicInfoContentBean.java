/*
 * Holds a user's credit level and score, an invite name, a recommend code and a check flag, all as
 * unparsed text.
 */
package com.zx.chuaweiwlpt.bean;

public class BasicInfoContentBean
{
	/**
	 * The class gives this flag no set of allowed values; callers compare its text themselves.
	 */
	private String checkFlag;
	private String creditLevel;// 信用等级
	/**
	 * Text rather than a number, so callers must parse it and handle null or malformed values.
	 */
	private String creditScore;// 信用分数
	private String inviteName;// 邀请名称
	private String recommend;// 推荐码

	public String getCheckFlag()
	{
		return checkFlag;
	}

	public String getCreditLevel()
	{
		return creditLevel;
	}

	public String getCreditScore()
	{
		return creditScore;
	}

	public String getInviteName()
	{
		return inviteName;
	}

	public String getRecommend()
	{
		return recommend;
	}

	public void setCheckFlag(String checkFlag)
	{
		this.checkFlag = checkFlag;
	}

	public void setCreditLevel(String creditLevel)
	{
		this.creditLevel = creditLevel;
	}

	public void setCreditScore(String creditScore)
	{
		this.creditScore = creditScore;
	}

	public void setInviteName(String inviteName)
	{
		this.inviteName = inviteName;
	}

	public void setRecommend(String recommend)
	{
		this.recommend = recommend;
	}

}
