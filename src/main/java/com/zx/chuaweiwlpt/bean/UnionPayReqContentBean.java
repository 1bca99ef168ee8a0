/*
 * Holds a flowId, a tn string and a nested UnionPaymentIntf record.
 */
package com.zx.chuaweiwlpt.bean;

public class UnionPayReqContentBean {

	/**
	 * UnionPaymentIntf has its own flowId and tn fields, and nothing here keeps these copies in
	 * sync with that record's.
	 */
	private long flowId;
	private UnionPaymentIntf paymentIntf;
	private String tn;

	public long getFlowId() {
		return flowId;
	}

	public UnionPaymentIntf getPaymentIntf() {
		return paymentIntf;
	}

	public String getTn() {
		return tn;
	}

	public void setFlowId(long flowId) {
		this.flowId = flowId;
	}

	public void setPaymentIntf(UnionPaymentIntf paymentIntf) {
		this.paymentIntf = paymentIntf;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}

}
