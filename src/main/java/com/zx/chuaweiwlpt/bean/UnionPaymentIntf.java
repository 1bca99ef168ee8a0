/*
 * Holds one payment record: account and bank values, business, channel, transaction and
 * sub-transaction types, the long ids flowId, objId and opId, a response code and message, a
 * settlement amount and date, trace and query values, time and date strings, and a balance result
 * flag. It is the paymentIntf object nested in UnionPayReqContentBean. Every accessor only stores
 * or returns a field; nothing parses the date and time strings or checks the amounts.
 */
package com.zx.chuaweiwlpt.bean;

public class UnionPaymentIntf {

	private String accNo;
	/**
	 * balanceResult is a primitive boolean, so its getter takes the isX form, isBalanceResult, and
	 * it reads false when never set.
	 */
	private boolean balanceResult;
	private String bankCode;
	private String bizType;
	private String channelType;
	/**
	 * createDate, settleDate and txnTime are kept as strings, so their format is whatever was
	 * stored, and any date arithmetic needs parsing first.
	 */
	private String createDate;
	/**
	 * The long ids read as 0 when never set, so a 0 here cannot be told apart from a missing
	 * value.
	 */
	private long flowId;
	private long objId;

	private String objType;
	private long opId;
	private String payChannel;
	private String queryId;
	private String remark;

	private String respCode;
	private String respMsg;
	/**
	 * settleAmt is a string while txnAmt is an int, so the two amounts are held in different forms
	 * and must be converted before they can be compared.
	 */
	private String settleAmt;
	private String settleDate;
	private String tn;
	private String traceNo;

	/**
	 * An int holds no fractional part and tops out at 2147483647, so a larger value overflows when
	 * it is computed into this field.
	 */
	private int txnAmt;
	private String txnSubType;
	private String txnTime;
	private String txnType;

	public String getAccNo() {
		return accNo;
	}

	public String getBankCode() {
		return bankCode;
	}

	public String getBizType() {
		return bizType;
	}

	public String getChannelType() {
		return channelType;
	}

	public String getCreateDate() {
		return createDate;
	}

	public long getFlowId() {
		return flowId;
	}

	public long getObjId() {
		return objId;
	}

	public String getObjType() {
		return objType;
	}

	public long getOpId() {
		return opId;
	}

	public String getPayChannel() {
		return payChannel;
	}

	public String getQueryId() {
		return queryId;
	}

	public String getRemark() {
		return remark;
	}

	public String getRespCode() {
		return respCode;
	}

	public String getRespMsg() {
		return respMsg;
	}

	public String getSettleAmt() {
		return settleAmt;
	}

	public String getSettleDate() {
		return settleDate;
	}

	public String getTn() {
		return tn;
	}

	public String getTraceNo() {
		return traceNo;
	}

	public int getTxnAmt() {
		return txnAmt;
	}

	public String getTxnSubType() {
		return txnSubType;
	}

	public String getTxnTime() {
		return txnTime;
	}

	public String getTxnType() {
		return txnType;
	}

	public boolean isBalanceResult() {
		return balanceResult;
	}

	public void setAccNo(String accNo) {
		this.accNo = accNo;
	}

	public void setBalanceResult(boolean balanceResult) {
		this.balanceResult = balanceResult;
	}

	public void setBankCode(String bankCode) {
		this.bankCode = bankCode;
	}

	public void setBizType(String bizType) {
		this.bizType = bizType;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setFlowId(long flowId) {
		this.flowId = flowId;
	}

	public void setObjId(long objId) {
		this.objId = objId;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setOpId(long opId) {
		this.opId = opId;
	}

	public void setPayChannel(String payChannel) {
		this.payChannel = payChannel;
	}

	public void setQueryId(String queryId) {
		this.queryId = queryId;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setRespCode(String respCode) {
		this.respCode = respCode;
	}

	public void setRespMsg(String respMsg) {
		this.respMsg = respMsg;
	}

	public void setSettleAmt(String settleAmt) {
		this.settleAmt = settleAmt;
	}

	public void setSettleDate(String settleDate) {
		this.settleDate = settleDate;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

	public void setTraceNo(String traceNo) {
		this.traceNo = traceNo;
	}

	public void setTxnAmt(int txnAmt) {
		this.txnAmt = txnAmt;
	}

	public void setTxnSubType(String txnSubType) {
		this.txnSubType = txnSubType;
	}

	public void setTxnTime(String txnTime) {
		this.txnTime = txnTime;
	}

	public void setTxnType(String txnType) {
		this.txnType = txnType;
	}

}
