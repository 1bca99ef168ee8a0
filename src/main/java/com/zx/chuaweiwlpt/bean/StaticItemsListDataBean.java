/*
 * Holds one code entry, made of its description, name, value and sortId, all as strings with plain
 * getters and setters.
 */
package com.zx.chuaweiwlpt.bean;

public class StaticItemsListDataBean {

	private String codeDesc;
	private String codeName;
	private String codeValue;
	/**
	 * sortId is text, so sorting on it as a string puts "10" before "9"; it must be parsed to a
	 * number first if numeric order is wanted.
	 */
	private String sortId;
	public String getCodeDesc() {
		return codeDesc;
	}
	public String getCodeName() {
		return codeName;
	}
	public String getCodeValue() {
		return codeValue;
	}
	public String getSortId() {
		return sortId;
	}
	public void setCodeDesc(String codeDesc) {
		this.codeDesc = codeDesc;
	}
	public void setCodeName(String codeName) {
		this.codeName = codeName;
	}
	public void setCodeValue(String codeValue) {
		this.codeValue = codeValue;
	}
	public void setSortId(String sortId) {
		this.sortId = sortId;
	}
	
	
}
