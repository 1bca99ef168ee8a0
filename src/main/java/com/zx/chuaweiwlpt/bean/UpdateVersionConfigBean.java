/*
 * Holds one configuration entry with the same five fields as SystemConfigItemBean: a long id, a
 * name, a remark, an int cfgSystem and a string value.
 */
package com.zx.chuaweiwlpt.bean;

public class UpdateVersionConfigBean {

	/**
	 * cfgId and cfgSystem are primitives and read as 0 when never set, while the string fields
	 * read as null.
	 */
	private long cfgId;
	private String cfgName;
	private String cfgRemark;
	private int cfgSystem;
	private String cfgValue;
	public long getCfgId() {
		return cfgId;
	}
	public String getCfgName() {
		return cfgName;
	}
	public String getCfgRemark() {
		return cfgRemark;
	}
	public int getCfgSystem() {
		return cfgSystem;
	}
	public String getCfgValue() {
		return cfgValue;
	}
	public void setCfgId(long cfgId) {
		this.cfgId = cfgId;
	}
	public void setCfgName(String cfgName) {
		this.cfgName = cfgName;
	}
	public void setCfgRemark(String cfgRemark) {
		this.cfgRemark = cfgRemark;
	}
	public void setCfgSystem(int cfgSystem) {
		this.cfgSystem = cfgSystem;
	}
	public void setCfgValue(String cfgValue) {
		this.cfgValue = cfgValue;
	}
	/**
	 * Joins the fields by concatenation in the order value, name, remark, system, id; with
	 * cfgSystem set to 2 the text contains cfgSystem=2, and null strings appear as null.
	 */
	@Override
	public String toString() {
		return "UpdateVersionContentBean [cfgValue=" + cfgValue + ", cfgName=" + cfgName + ", cfgRemark=" + cfgRemark
				+ ", cfgSystem=" + cfgSystem + ", cfgId=" + cfgId + "]";
	}
	
	
}
