/*
 * Holds the detail of one order batch: batch and order numbers, begin and end org ids and names,
 * dispatch date and type, and order type. It also holds freight, picking and cash amounts, a
 * remark, totals for count, volume and weight, and a list of GoodsOrderDetailContentItemBean rows.
 * Every scalar is a String with a plain getter and setter, so numbers and dates need parsing by
 * the caller. The totals and orderNum are stored as given, not computed from orderList.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class GoodsOrderDetailContentBean {
    /**
     * Most fields start with a capital letter, while id, orderList, orderNum and the three totals
     * are lowercase. The accessors use standard getX names either way, so getBatchNum reads
     * BatchNum.
     */
    private String BatchNum;
    private String BeginOrgId;
    private String BeginOrgName;
    private String CashPayment;
    private String DispatchCarDate;
    private String DispatchType;
    private String EndOrgId;
    private String EndOrgName;
    /**
     * Freight, FreightCollect, PickingCosts and CashPayment are amounts kept as text, so comparing
     * or adding them needs parsing first. For example, "12.5" and "3" must each be converted
     * before they can be summed to 15.5.
     */
    private String Freight;
    private String FreightCollect;
    /**
     * OrderType and OrderTypeName are set separately, and changing the code leaves the name as it
     * was, so both must be updated together.
     */
    private String OrderType;
    private String OrderTypeName;
    private String PickingCosts;
    private String Remark;
    private String id;
    /**
     * orderList is null until set, and its size is independent of orderNum and totalCount. For
     * example, a list of three rows can sit beside a totalCount of "5" with nothing here noticing.
     */
    private List<GoodsOrderDetailContentItemBean> orderList;
    private String orderNum;
    /**
     * totalCount, totalVolume and totalWeight are plain Strings. Nothing sums them from the rows
     * in orderList, even though each row carries its own GoodsTotalCount.
     */
    private String totalCount;
    private String totalVolume;
    private String totalWeight;

    public String getBatchNum() {
        return this.BatchNum;
    }

    public String getBeginOrgId() {
        return this.BeginOrgId;
    }

    public String getBeginOrgName() {
        return this.BeginOrgName;
    }

    public String getCashPayment() {
        return this.CashPayment;
    }

    public String getDispatchCarDate() {
        return this.DispatchCarDate;
    }

    public String getDispatchType() {
        return this.DispatchType;
    }

    public String getEndOrgId() {
        return this.EndOrgId;
    }

    public String getEndOrgName() {
        return this.EndOrgName;
    }

    public String getFreight() {
        return this.Freight;
    }

    public String getFreightCollect() {
        return this.FreightCollect;
    }

    public String getId() {
        return this.id;
    }

    public List<GoodsOrderDetailContentItemBean> getOrderList() {
        return this.orderList;
    }

    public String getOrderNum() {
        return this.orderNum;
    }

    public String getOrderType() {
        return this.OrderType;
    }

    public String getOrderTypeName() {
        return this.OrderTypeName;
    }

    public String getPickingCosts() {
        return this.PickingCosts;
    }

    public String getRemark() {
        return this.Remark;
    }

    public String getTotalCount() {
        return this.totalCount;
    }

    public String getTotalVolume() {
        return this.totalVolume;
    }

    public String getTotalWeight() {
        return this.totalWeight;
    }

    public void setBatchNum(String batchNum) {
        this.BatchNum = batchNum;
    }

    public void setBeginOrgId(String beginOrgId) {
        this.BeginOrgId = beginOrgId;
    }

    public void setBeginOrgName(String beginOrgName) {
        this.BeginOrgName = beginOrgName;
    }

    public void setCashPayment(String cashPayment) {
        this.CashPayment = cashPayment;
    }

    public void setDispatchCarDate(String dispatchCarDate) {
        this.DispatchCarDate = dispatchCarDate;
    }

    public void setDispatchType(String dispatchType) {
        this.DispatchType = dispatchType;
    }

    public void setEndOrgId(String endOrgId) {
        this.EndOrgId = endOrgId;
    }

    public void setEndOrgName(String endOrgName) {
        this.EndOrgName = endOrgName;
    }

    public void setFreight(String freight) {
        this.Freight = freight;
    }

    public void setFreightCollect(String freightCollect) {
        this.FreightCollect = freightCollect;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setOrderList(List<GoodsOrderDetailContentItemBean> orderList) {
        this.orderList = orderList;
    }

    public void setOrderNum(String orderNum) {
        this.orderNum = orderNum;
    }

    public void setOrderType(String orderType) {
        this.OrderType = orderType;
    }

    public void setOrderTypeName(String orderTypeName) {
        this.OrderTypeName = orderTypeName;
    }

    public void setPickingCosts(String pickingCosts) {
        this.PickingCosts = pickingCosts;
    }

    public void setRemark(String remark) {
        this.Remark = remark;
    }

    public void setTotalCount(String totalCount) {
        this.totalCount = totalCount;
    }

    public void setTotalVolume(String totalVolume) {
        this.totalVolume = totalVolume;
    }

    public void setTotalWeight(String totalWeight) {
        this.totalWeight = totalWeight;
    }
}
