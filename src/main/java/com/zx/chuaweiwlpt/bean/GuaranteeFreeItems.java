/*
 * Holds one record with an amount, a channel type, creation date and time, and the ids createId,
 * opId, orderId and payInfoId. It also holds paying and receiving names, phones and user ids, a
 * remark, and a status with its name. The class implements Serializable, and every field is a
 * String, a primitive or a Long, so instances can go through Java serialization whole. The
 * accessors are plain getters and setters with no checks.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

public class GuaranteeFreeItems implements Serializable {
    /**
     * accountDouble is a double, so decimal amounts can carry binary rounding; for example, 0.1 +
     * 0.2 reads 0.30000000000000004. It defaults to 0.0 when never set.
     */
    private double accountDouble;
    private String channelType;
    private String createDate;
    /**
     * createId, opId, payInfoId, payUserId and receiveUserId are primitive longs that default to
     * 0, so an unset id cannot be told apart from an id of 0.
     */
    private long createId;
    private String createTime;
    private long opId;
    /**
     * orderId alone is a boxed Long and can be null. Unboxing it, for example by assigning
     * getOrderId() to a long, throws NullPointerException when it is null.
     */
    private Long orderId;
    private long payInfoId;
    /**
     * payInfoType, payOrReceive and status are int codes that default to 0. status is stored
     * beside statusName, and setting one leaves the other unchanged.
     */
    private int payInfoType;
    private String payName;
    private int payOrReceive;
    private String payPhone;
    private long payUserId;
    private String receiveName;
    private String receivePhone;
    private long receiveUserId;
    private String remark;
    private int status;
    private String statusName;

    public double getAccountDouble() {
        return this.accountDouble;
    }

    public String getChannelType() {
        return this.channelType;
    }

    public String getCreateDate() {
        return this.createDate;
    }

    public long getCreateId() {
        return this.createId;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public long getOpId() {
        return this.opId;
    }

    public Long getOrderId() {
        return this.orderId;
    }

    public long getPayInfoId() {
        return this.payInfoId;
    }

    public int getPayInfoType() {
        return this.payInfoType;
    }

    public String getPayName() {
        return this.payName;
    }

    public int getPayOrReceive() {
        return this.payOrReceive;
    }

    public String getPayPhone() {
        return this.payPhone;
    }

    public long getPayUserId() {
        return this.payUserId;
    }

    public String getReceiveName() {
        return this.receiveName;
    }

    public String getReceivePhone() {
        return this.receivePhone;
    }

    public long getReceiveUserId() {
        return this.receiveUserId;
    }

    public String getRemark() {
        return this.remark;
    }

    public int getStatus() {
        return this.status;
    }

    public String getStatusName() {
        return this.statusName;
    }

    public void setAccountDouble(double accountDouble) {
        this.accountDouble = accountDouble;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public void setCreateId(long createId) {
        this.createId = createId;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOpId(long opId) {
        this.opId = opId;
    }

    public void setOrderId(Long orderId) {
        this.orderId = orderId;
    }

    public void setPayInfoId(long payInfoId) {
        this.payInfoId = payInfoId;
    }

    public void setPayInfoType(int payInfoType) {
        this.payInfoType = payInfoType;
    }

    public void setPayName(String payName) {
        this.payName = payName;
    }

    public void setPayOrReceive(int payOrReceive) {
        this.payOrReceive = payOrReceive;
    }

    public void setPayPhone(String payPhone) {
        this.payPhone = payPhone;
    }

    public void setPayUserId(long payUserId) {
        this.payUserId = payUserId;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public void setReceivePhone(String receivePhone) {
        this.receivePhone = receivePhone;
    }

    public void setReceiveUserId(long receiveUserId) {
        this.receiveUserId = receiveUserId;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setStatusName(String statusName) {
        this.statusName = statusName;
    }
}
