/*
 * Carries one message record as twelve String fields with plain getters and setters. It is
 * Serializable, so instances can go through Java object serialization.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 响应结构：AppInterface@messageQuery的Item
 */
public class MessageItemBean implements Serializable {

	private String channelType;
	private String objId;
	private String objType;
	/**
	 * objType and objTypeName, like the other value and Name pairs here, are stored independently;
	 * nothing keeps a name in step with its value.
	 */
	private String objTypeName;
	private String objectType;
	/**
	 * sendDate is kept as raw text; this class does no date parsing.
	 */
	private String sendDate;
	/**
	 * sendFlag and smsType are Strings here, whereas MessageReceiveItemBean holds fields of the
	 * same name as int, so converting between the two classes needs parsing.
	 */
	private String sendFlag;
	private String sendFlagName;
	private String smsContent;
	/**
	 * smsId is likewise a String here, but a long in MessageReceiveItemBean.
	 */
	private String smsId;
	private String smsType;
	private String smsTypeName;

	public String getChannelType() {
		return this.channelType;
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

	public String getObjectType() {
		return this.objectType;
	}

	public String getSendDate() {
		return this.sendDate;
	}

	public String getSendFlag() {
		return this.sendFlag;
	}

	public String getSendFlagName() {
		return this.sendFlagName;
	}

	public String getSmsContent() {
		return this.smsContent;
	}

	public String getSmsId() {
		return this.smsId;
	}

	public String getSmsType() {
		return this.smsType;
	}

	public String getSmsTypeName() {
		return this.smsTypeName;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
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

	public void setObjectType(String objectType) {
		this.objectType = objectType;
	}

	public void setSendDate(String sendDate) {
		this.sendDate = sendDate;
	}

	public void setSendFlag(String sendFlag) {
		this.sendFlag = sendFlag;
	}

	public void setSendFlagName(String sendFlagName) {
		this.sendFlagName = sendFlagName;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setSmsId(String smsId) {
		this.smsId = smsId;
	}

	public void setSmsType(String smsType) {
		this.smsType = smsType;
	}

	public void setSmsTypeName(String smsTypeName) {
		this.smsTypeName = smsTypeName;
	}
}
