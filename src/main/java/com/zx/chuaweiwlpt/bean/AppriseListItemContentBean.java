/*
 * Holds one evaluation record as a flat set of text fields: an authentication flag, counts of good
 * and bad ratings, counts for each handling stage such as loading, pickup, transport, unloading,
 * signing, receipt and payment, and a set of scores plus a level. Values go in through setters and
 * come out through getters with no parsing, checking or computing, so a count or score is exactly
 * the text that was stored, and any field never set reads back as null. Because every field is a
 * String, callers that need arithmetic or comparison must parse the text and handle null or
 * non-numeric input themselves.
 */
package com.zx.chuaweiwlpt.bean;

public class AppriseListItemContentBean
{

	/**
	 * No set of allowed values for this flag is fixed here; callers compare the stored text
	 * against whatever the data source sends.
	 */
	private String authentication;// 是否认证用户
	/**
	 * Kept apart from the flag above; the two are set independently and nothing in this class
	 * keeps them consistent.
	 */
	private String authenticationScore;
	/**
	 * badAttitudeNumber, badServiceNumber and badEvaluateNumber are separate fields with their own
	 * accessors; none is summed from the others, so they may disagree.
	 */
	private String badAttitudeNumber;// 差评数量
	private String badEvaluateNumber;// 差评数
	/**
	 * Stored, not computed from badEvaluateNumber, so changing the count leaves this score as it
	 * was; the good-side count and score pair below behaves the same way.
	 */
	private String badEvaluateNumberScore;// 差评数分数
	/**
	 * Holds the same kind of count as badAttitudeNumber under a separate name; both are set and
	 * read independently.
	 */
	private String badServiceNumber;// 差评数量
	private String brokenGoodsNumber;// 破损货物数量
	/**
	 * carLoadNotNumber and carLoadNumber are independent; no total or difference between them is
	 * kept.
	 */
	private String carLoadNotNumber;// 装车未安排数量
	private String carLoadNumber;// 车辆安排数量
	private String carUnloadNumber;// 卸车数量
	private String carUnloadNotNumber;// 卸车差评数量
	/**
	 * The count and completeUserInfoScore are set separately, and userInfomationScore further down
	 * is yet another independent score field.
	 */
	private String completeUserInfo;// 完善信息人数
	private String completeUserInfoScore;
	/**
	 * A standalone score; it is not derived from the good or bad counts around it.
	 */
	private String evaluateScore;// 评价分数
	private String goodAttitudeNumber;// 好评数量
	private String goodEvaluateNumber;// 好评数
	private String goodEvaluateNumberScore;// 好评数分数
	/**
	 * goodServiceNumber and goodAttitudeNumber mirror the bad-side pair; neither is derived from
	 * goodEvaluateNumber.
	 */
	private String goodServiceNumber;// 好评数量
	private String hideDescNumber;// 描述不实数
	/**
	 * Plain text; this class applies no ordering, range or mapping from score to level.
	 */
	private String level;// 等级
	/**
	 * First of the per-stage timeliness groups: load and pay each have a Dely, a Stringime and an
	 * intime field, while pick, receipt, sign, transport and unload carry only two variants each,
	 * so code looping over stages cannot assume all three exist. The delay field is spelled Dely
	 * for load, pay, sign and unload but Delay for pick, receipt and transport, and each accessor
	 * name follows its field's spelling exactly.
	 */
	private String loadDelyNumber;// 货物装车时效
	private String loadStringimeNumber;// 未装车时效数
	private String loadintimeNumber;// 装车时效
	private String lowDescNumber;// 描述亏实数
	/**
	 * The count and marginScore are separate strings; the score is not recomputed when the count
	 * changes.
	 */
	private String margin;// 保证金人数
	private String marginScore;// 保证金分数
	private String noBrokenGoodsNumber;// 未破损货物数量
	/**
	 * Unlike orderNumberScore, this score has no paired count field in the class.
	 */
	private String orderDealScore;
	private String orderNumber;// 订单
	private String orderNumberScore;// 订单数分数
	private String payDelyNumber;// 货物支付时效
	/**
	 * Same count-plus-score pattern as margin: payOnline and payOnlineScore are stored
	 * independently.
	 */
	private String payOnline;// 网上支付账号数
	private String payOnlineScore;// 网上支付分数
	private String payStringimeNumber;// 未支付时效数
	private String payintimeNumber;// 支付时效
	private String pickDelayNumber;// 货物提货时效
	private String pickintimeNumber;// 提货时效数
	private String receiptDelayNumber;// 货物回单时效
	private String receiptintimeNumber;// 回单时效
	/**
	 * Overall score text, stored as given; it is not combined here from partial scores such as
	 * marginScore or orderNumberScore, so it can differ from any sum of them.
	 */
	private String score;// 分数
	private String signDelyNumber;// 货物签收时效
	private String signintimeNumber;// 签收时效数
	private String transportDelayNumber;// 货物运输时效
	private String transportintimeNumber;// 运输时效
	private String unloadDelyNumber;// 货物卸车时效
	private String unloadStringimeNumber;// 未卸车时效数
	/**
	 * Independent of completeUserInfoScore; either may be null while the other is set.
	 */
	private String userInfomationScore;// 完善信息分数

	/**
	 * Each getter returns the stored reference as is, with no default substituted, so a field
	 * whose setter was never called yields null.
	 */
	public String getAuthentication()
	{
		return authentication;
	}

	public String getAuthenticationScore()
	{
		return authenticationScore;
	}

	public String getBadAttitudeNumber()
	{
		return badAttitudeNumber;
	}

	public String getBadEvaluateNumber()
	{
		return badEvaluateNumber;
	}

	public String getBadEvaluateNumberScore()
	{
		return badEvaluateNumberScore;
	}

	public String getBadServiceNumber()
	{
		return badServiceNumber;
	}

	public String getBrokenGoodsNumber()
	{
		return brokenGoodsNumber;
	}

	public String getCarLoadNotNumber()
	{
		return carLoadNotNumber;
	}

	public String getCarLoadNumber()
	{
		return carLoadNumber;
	}

	public String getCarUnloadNumber()
	{
		return carUnloadNumber;
	}

	public String getCarUnloadNotNumber()
	{
		return carUnloadNotNumber;
	}

	public String getCompleteUserInfo()
	{
		return completeUserInfo;
	}

	public String getCompleteUserInfoScore()
	{
		return completeUserInfoScore;
	}

	public String getEvaluateScore()
	{
		return evaluateScore;
	}

	public String getGoodAttitudeNumber()
	{
		return goodAttitudeNumber;
	}

	public String getGoodEvaluateNumber()
	{
		return goodEvaluateNumber;
	}

	public String getGoodEvaluateNumberScore()
	{
		return goodEvaluateNumberScore;
	}

	public String getGoodServiceNumber()
	{
		return goodServiceNumber;
	}

	public String getHideDescNumber()
	{
		return hideDescNumber;
	}

	public String getLevel()
	{
		return level;
	}

	public String getLoadDelyNumber()
	{
		return loadDelyNumber;
	}

	public String getLoadStringimeNumber()
	{
		return loadStringimeNumber;
	}

	public String getLoadintimeNumber()
	{
		return loadintimeNumber;
	}

	public String getLowDescNumber()
	{
		return lowDescNumber;
	}

	public String getMargin()
	{
		return margin;
	}

	public String getMarginScore()
	{
		return marginScore;
	}

	public String getNoBrokenGoodsNumber()
	{
		return noBrokenGoodsNumber;
	}

	public String getOrderDealScore()
	{
		return orderDealScore;
	}

	public String getOrderNumber()
	{
		return orderNumber;
	}

	public String getOrderNumberScore()
	{
		return orderNumberScore;
	}

	public String getPayDelyNumber()
	{
		return payDelyNumber;
	}

	public String getPayOnline()
	{
		return payOnline;
	}

	public String getPayOnlineScore()
	{
		return payOnlineScore;
	}

	public String getPayStringimeNumber()
	{
		return payStringimeNumber;
	}

	public String getPayintimeNumber()
	{
		return payintimeNumber;
	}

	public String getPickDelayNumber()
	{
		return pickDelayNumber;
	}

	public String getPickintimeNumber()
	{
		return pickintimeNumber;
	}

	public String getReceiptDelayNumber()
	{
		return receiptDelayNumber;
	}

	public String getReceiptintimeNumber()
	{
		return receiptintimeNumber;
	}

	public String getScore()
	{
		return score;
	}

	public String getSignDelyNumber()
	{
		return signDelyNumber;
	}

	public String getSignintimeNumber()
	{
		return signintimeNumber;
	}

	public String getTransportDelayNumber()
	{
		return transportDelayNumber;
	}

	public String getTransportintimeNumber()
	{
		return transportintimeNumber;
	}

	public String getUnloadDelyNumber()
	{
		return unloadDelyNumber;
	}

	public String getUnloadStringimeNumber()
	{
		return unloadStringimeNumber;
	}

	public String getUserInfomationScore()
	{
		return userInfomationScore;
	}

	/**
	 * Each setter overwrites the field with its argument and accepts null, empty or non-numeric
	 * text without any check.
	 */
	public void setAuthentication(String authentication)
	{
		this.authentication = authentication;
	}

	public void setAuthenticationScore(String authenticationScore)
	{
		this.authenticationScore = authenticationScore;
	}

	public void setBadAttitudeNumber(String badAttitudeNumber)
	{
		this.badAttitudeNumber = badAttitudeNumber;
	}

	public void setBadEvaluateNumber(String badEvaluateNumber)
	{
		this.badEvaluateNumber = badEvaluateNumber;
	}

	public void setBadEvaluateNumberScore(String badEvaluateNumberScore)
	{
		this.badEvaluateNumberScore = badEvaluateNumberScore;
	}

	public void setBadServiceNumber(String badServiceNumber)
	{
		this.badServiceNumber = badServiceNumber;
	}

	public void setBrokenGoodsNumber(String brokenGoodsNumber)
	{
		this.brokenGoodsNumber = brokenGoodsNumber;
	}

	public void setCarLoadNotNumber(String carLoadNotNumber)
	{
		this.carLoadNotNumber = carLoadNotNumber;
	}

	public void setCarLoadNumber(String carLoadNumber)
	{
		this.carLoadNumber = carLoadNumber;
	}

	public void setCarUnloadNumber(String carUnloadNumber)
	{
		this.carUnloadNumber = carUnloadNumber;
	}

	public void setCompleteUserInfo(String completeUserInfo)
	{
		this.completeUserInfo = completeUserInfo;
	}

	public void setCompleteUserInfoScore(String completeUserInfoScore)
	{
		this.completeUserInfoScore = completeUserInfoScore;
	}

	public void setEvaluateScore(String evaluateScore)
	{
		this.evaluateScore = evaluateScore;
	}

	public void setGoodAttitudeNumber(String goodAttitudeNumber)
	{
		this.goodAttitudeNumber = goodAttitudeNumber;
	}

	public void setGoodEvaluateNumber(String goodEvaluateNumber)
	{
		this.goodEvaluateNumber = goodEvaluateNumber;
	}

	public void setGoodEvaluateNumberScore(String goodEvaluateNumberScore)
	{
		this.goodEvaluateNumberScore = goodEvaluateNumberScore;
	}

	public void setGoodServiceNumber(String goodServiceNumber)
	{
		this.goodServiceNumber = goodServiceNumber;
	}

	public void setHideDescNumber(String hideDescNumber)
	{
		this.hideDescNumber = hideDescNumber;
	}

	public void setLevel(String level)
	{
		this.level = level;
	}

	public void setLoadDelyNumber(String loadDelyNumber)
	{
		this.loadDelyNumber = loadDelyNumber;
	}

	public void setLoadStringimeNumber(String loadStringimeNumber)
	{
		this.loadStringimeNumber = loadStringimeNumber;
	}

	public void setLoadintimeNumber(String loadintimeNumber)
	{
		this.loadintimeNumber = loadintimeNumber;
	}

	public void setLowDescNumber(String lowDescNumber)
	{
		this.lowDescNumber = lowDescNumber;
	}

	public void setMargin(String margin)
	{
		this.margin = margin;
	}

	public void setMarginScore(String marginScore)
	{
		this.marginScore = marginScore;
	}

	public void setNoBrokenGoodsNumber(String noBrokenGoodsNumber)
	{
		this.noBrokenGoodsNumber = noBrokenGoodsNumber;
	}

	public void setOrderDealScore(String orderDealScore)
	{
		this.orderDealScore = orderDealScore;
	}

	public void setOrderNumber(String orderNumber)
	{
		this.orderNumber = orderNumber;
	}

	public void setOrderNumberScore(String orderNumberScore)
	{
		this.orderNumberScore = orderNumberScore;
	}

	public void setPayDelyNumber(String payDelyNumber)
	{
		this.payDelyNumber = payDelyNumber;
	}

	public void setPayOnline(String payOnline)
	{
		this.payOnline = payOnline;
	}

	public void setPayOnlineScore(String payOnlineScore)
	{
		this.payOnlineScore = payOnlineScore;
	}

	public void setPayStringimeNumber(String payStringimeNumber)
	{
		this.payStringimeNumber = payStringimeNumber;
	}

	public void setPayintimeNumber(String payintimeNumber)
	{
		this.payintimeNumber = payintimeNumber;
	}

	public void setPickDelayNumber(String pickDelayNumber)
	{
		this.pickDelayNumber = pickDelayNumber;
	}

	public void setPickintimeNumber(String pickintimeNumber)
	{
		this.pickintimeNumber = pickintimeNumber;
	}

	public void setReceiptDelayNumber(String receiptDelayNumber)
	{
		this.receiptDelayNumber = receiptDelayNumber;
	}

	public void setReceiptintimeNumber(String receiptintimeNumber)
	{
		this.receiptintimeNumber = receiptintimeNumber;
	}

	public void setScore(String score)
	{
		this.score = score;
	}

	public void setSignDelyNumber(String signDelyNumber)
	{
		this.signDelyNumber = signDelyNumber;
	}

	public void setSignintimeNumber(String signintimeNumber)
	{
		this.signintimeNumber = signintimeNumber;
	}

	public void setTransportDelayNumber(String transportDelayNumber)
	{
		this.transportDelayNumber = transportDelayNumber;
	}

	public void setTransportintimeNumber(String transportintimeNumber)
	{
		this.transportintimeNumber = transportintimeNumber;
	}

	public void setUnloadDelyNumber(String unloadDelyNumber)
	{
		this.unloadDelyNumber = unloadDelyNumber;
	}

	public void setUnloadStringimeNumber(String unloadStringimeNumber)
	{
		this.unloadStringimeNumber = unloadStringimeNumber;
	}

	public void setUserInfomationScore(String userInfomationScore)
	{
		this.userInfomationScore = userInfomationScore;
	}
}
