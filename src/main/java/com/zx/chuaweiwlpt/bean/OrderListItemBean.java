/*
 * Holds one row of an order list as a bean of String fields, each with a getter and most with a
 * setter, all of which store and return values unchanged.
 */
package com.zx.chuaweiwlpt.bean;

public class OrderListItemBean {
	/**
	 * Fields that start with a capital letter keep that spelling while the accessors use the usual
	 * get/set form, so JavaBeans introspection names the property batchNum, but code that works on
	 * fields directly sees BatchNum.
	 */
	private String BatchNum;

	private String BeginOrgId;

	private String BeginOrgName;

	private String DispatchCarDate;

	private String DispatchType;

	private String EndOrgId;

	private String EndOrgName;

	/**
	 * Freight and the three totals are kept as text, so no parsing or range check happens here;
	 * callers doing arithmetic must handle null or non-numeric values.
	 */
	private String Freight;

	private String id;

	private String orderNum;

	private String OrderType;

	private String OrderTypeName;

	private String totalCount;

	private String totalVolume;

	private String totalWeight;

	public String getBatchNum() {
		return BatchNum;
	}

	public void setBatchNum(String batchNum) {
		// No this. is needed because the parameter batchNum differs in case from the field
		// BatchNum; where the names match, as in setId, this. is required, or the parameter would
		// just be assigned to itself.
		BatchNum = batchNum;
	}

	public String getBeginOrgId() {
		return BeginOrgId;
	}

	public void setBeginOrgId(String beginOrgId) {
		BeginOrgId = beginOrgId;
	}

	public String getBeginOrgName() {
		return BeginOrgName;
	}

	public void setBeginOrgName(String beginOrgName) {
		BeginOrgName = beginOrgName;
	}

	public String getDispatchCarDate() {
		return DispatchCarDate;
	}

	public void setDispatchCarDate(String dispatchCarDate) {
		DispatchCarDate = dispatchCarDate;
	}

	public String getDispatchType() {
		return DispatchType;
	}

	public void setDispatchType(String dispatchType) {
		DispatchType = dispatchType;
	}

	public String getEndOrgId() {
		return EndOrgId;
	}

	public void setEndOrgId(String endOrgId) {
		EndOrgId = endOrgId;
	}

	public String getEndOrgName() {
		return EndOrgName;
	}

	public void setEndOrgName(String endOrgName) {
		EndOrgName = endOrgName;
	}

	public String getFreight() {
		return Freight;
	}

	public void setFreight(String freight) {
		Freight = freight;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getOrderNum() {
		return orderNum;
	}

	public void setOrderNum(String orderNum) {
		this.orderNum = orderNum;
	}

	public String getOrderType() {
		return OrderType;
	}

	public void setOrderType(String orderType) {
		OrderType = orderType;
	}

	public String getOrderTypeName() {
		return OrderTypeName;
	}

	public void setOrderTypeName(String orderTypeName) {
		OrderTypeName = orderTypeName;
	}

	public String getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(String totalCount) {
		this.totalCount = totalCount;
	}

	public String getTotalVolume() {
		return totalVolume;
	}

	public void setTotalVolume(String totalVolume) {
		this.totalVolume = totalVolume;
	}

	public String getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(String totalWeight) {
		this.totalWeight = totalWeight;
	}

	/** The platform user who dispatched the order (the counterpart of a complaint or an appraisal); null when none. */
	private String DispatchUserId, DispatchUserName, DispatchUserPhone;

	public String getDispatchUserId() {
		return DispatchUserId;
	}

	public String getDispatchUserName() {
		return DispatchUserName;
	}

	public String getDispatchUserPhone() {
		return DispatchUserPhone;
	}
}
