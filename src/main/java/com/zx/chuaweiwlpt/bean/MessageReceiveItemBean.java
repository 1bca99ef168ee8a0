/*
 * Holds one pushed message record as sixteen public fields, mirrored by getters and setters. It is
 * Serializable and has only String, primitive and Long fields, so a whole instance can pass
 * through Java serialization.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 透传数据的实体类
 */
public class MessageReceiveItemBean implements Serializable {
	public String billId;
	public String channelType;
	public String createDate;
	public String expId;
	public String objId;
	public String objType;
	public String objTypeName;
	/**
	 * opId, sendFlag, smsType and srcType are primitive ints, so an unset value reads as 0 rather
	 * than null, and callers cannot tell 0 apart from absent.
	 */
	public int opId;
	public String sendDate;
	public int sendFlag;
	public String smsContent;
	/**
	 * smsId is a long; a missing value reads as 0.
	 */
	public long smsId;
	public int smsType;
	public String smsTypeName;
	public int srcType;
	/**
	 * Unlike the other numeric fields, templateId is a boxed Long, so it stays null when absent.
	 * Unboxing it into a long without a null check throws NullPointerException.
	 */
	public Long templateId;

	public String getBillId() {
		return this.billId;
	}

	public String getChannelType() {
		return this.channelType;
	}

	public String getCreateDate() {
		return this.createDate;
	}

	public String getExpId() {
		return this.expId;
	}

	public String getObjId() {
		return this.objId;
	}

	public String getObjType() {
		return this.objType;
	}

	public String getObjTypeName() {
		return this.objTypeName;
	}

	public int getOpId() {
		return this.opId;
	}

	public String getSendDate() {
		return this.sendDate;
	}

	public int getSendFlag() {
		return this.sendFlag;
	}

	public String getSmsContent() {
		return this.smsContent;
	}

	public long getSmsId() {
		return this.smsId;
	}

	public int getSmsType() {
		return this.smsType;
	}

	public String getSmsTypeName() {
		return this.smsTypeName;
	}

	public int getSrcType() {
		return this.srcType;
	}

	/**
	 * May return null; see the field.
	 */
	public Long getTemplateId() {
		return this.templateId;
	}

	public void setBillId(String billId) {
		this.billId = billId;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public void setExpId(String expId) {
		this.expId = expId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public void setObjType(String objType) {
		this.objType = objType;
	}

	public void setObjTypeName(String objTypeName) {
		this.objTypeName = objTypeName;
	}

	public void setOpId(int opId) {
		this.opId = opId;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSendFlag(int sendFlag) {
		this.sendFlag = sendFlag;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSmsId(int smsId) {
		this.smsId = smsId;
	}

	public void setSmsType(int smsType) {
		this.smsType = smsType;
	}

	public void setSmsTypeName(String smsTypeName) {
		this.smsTypeName = smsTypeName;
	}

	public void setSrcType(int srcType) {
		this.srcType = srcType;
	}

	public void setTemplateId(Long templateId) {
		this.templateId = templateId;
	}
}
