/*
 * Holds one order row as sixteen String fields with plain getters and setters. They cover the
 * order id, state and account, the goods name and load time, the car owner's id, name, phone and
 * plate number, pay state and pay way, and two comment markers. Several values come in pairs of a
 * code and a display name, such as orderState and orderStateName. The bean stores both values as
 * given and never derives one from the other.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsOrderContentItemBean {
    private String carOwnerId;
    private String carOwnerName;
    private String carOwnerPhone;
    private String goodsName;
    /**
     * isCarComment and isGoodComment are Strings, not booleans, and their getters are
     * getIsCarComment and getIsGoodComment rather than isX. A caller testing them must compare the
     * text.
     */
    private String isCarComment;
    private String isGoodComment;
    private String loadTime;
    /**
     * orderAccount is a String, and nothing here parses it as a number.
     */
    private String orderAccount;
    private String orderId;
    /**
     * orderState and orderStateName are set separately, and changing one leaves the other as it
     * was. A caller that updates the state must update both to keep them matching.
     */
    private String orderState;
    private String orderStateName;
    /**
     * payState/payStateName and payWay/payWayName follow the same code-and-name pattern and are
     * likewise not kept in step.
     */
    private String payState;
    private String payStateName;
    private String payWay;
    private String payWayName;
    private String plateNumber;

    public String getCarOwnerId() {
        return this.carOwnerId;
    }

    public String getCarOwnerName() {
        return this.carOwnerName;
    }

    public String getCarOwnerPhone() {
        return this.carOwnerPhone;
    }

    public String getGoodsName() {
        return this.goodsName;
    }

    public String getIsCarComment() {
        return this.isCarComment;
    }

    public String getIsGoodComment() {
        return this.isGoodComment;
    }

    public String getLoadTime() {
        return this.loadTime;
    }

    public String getOrderAccount() {
        return this.orderAccount;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getOrderState() {
        return this.orderState;
    }

    public String getOrderStateName() {
        return this.orderStateName;
    }

    public String getPayState() {
        return this.payState;
    }

    public String getPayStateName() {
        return this.payStateName;
    }

    public String getPayWay() {
        return this.payWay;
    }

    public String getPayWayName() {
        return this.payWayName;
    }

    public String getPlateNumber() {
        return this.plateNumber;
    }

    public void setCarOwnerId(String carOwnerId) {
        this.carOwnerId = carOwnerId;
    }

    public void setCarOwnerName(String carOwnerName) {
        this.carOwnerName = carOwnerName;
    }

    public void setCarOwnerPhone(String carOwnerPhone) {
        this.carOwnerPhone = carOwnerPhone;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setIsCarComment(String isCarComment) {
        this.isCarComment = isCarComment;
    }

    public void setIsGoodComment(String isGoodComment) {
        this.isGoodComment = isGoodComment;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void setOrderAccount(String orderAccount) {
        this.orderAccount = orderAccount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderState(String orderState) {
        this.orderState = orderState;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public void setPayState(String payState) {
        this.payState = payState;
    }

    public void setPayStateName(String payStateName) {
        this.payStateName = payStateName;
    }

    public void setPayWay(String payWay) {
        this.payWay = payWay;
    }

    public void setPayWayName(String payWayName) {
        this.payWayName = payWayName;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }
}
