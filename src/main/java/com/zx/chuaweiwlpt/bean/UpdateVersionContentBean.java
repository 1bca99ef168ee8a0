/*
 * Holds one version update record, made of a remark, an updateType, a version description, a
 * version number and verPath, all as strings with plain accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class UpdateVersionContentBean {

	private String remark;
	/**
	 * updateType is a string, so any check against its values is a string comparison that must
	 * handle null.
	 */
	private String updateType;
	private String verDesc;
	/**
	 * verNum is text, so comparing versions as strings puts "10" before "9"; a numeric comparison
	 * needs each part parsed first.
	 */
	private String verNum;
	private String verPath;
	public String getRemark() {
		return remark;
	}
	public String getUpdateType() {
		return updateType;
	}
	public String getVerDesc() {
		return verDesc;
	}
	public String getVerNum() {
		return verNum;
	}
	public String getVerPath() {
		return verPath;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public void setUpdateType(String updateType) {
		this.updateType = updateType;
	}
	public void setVerDesc(String verDesc) {
		this.verDesc = verDesc;
	}
	public void setVerNum(String verNum) {
		this.verNum = verNum;
	}
	public void setVerPath(String verPath) {
		this.verPath = verPath;
	}
	
	
}
