/*
 * Holds three strings for one uploaded picture: a flow id and two forms of its address. Nothing
 * links or checks them against each other, and each getter returns null until its setter runs.
 */
package com.zx.chuaweiwlpt.bean;

public class PostPhotoBean {

	/**
	 * 指令流水号，可根据此流水号查询下载图片流程
	 */
	private String flowId;
	
	/**
	 * 包含访问路径的地址
	 */
	private String picFullUrl;
	
	/**
	 * 不包含访问路径的地址
	 */
	private String picUrl;

	public String getFlowId() {
		return flowId;
	}

	public String getPicFullUrl() {
		return picFullUrl;
	}

	public String getPicUrl() {
		return picUrl;
	}

	public void setFlowId(String flowId) {
		this.flowId = flowId;
	}

	public void setPicFullUrl(String picFullUrl) {
		this.picFullUrl = picFullUrl;
	}

	public void setPicUrl(String picUrl) {
		this.picUrl = picUrl;
	}
	
}
