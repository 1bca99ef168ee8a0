/*
 * Holds six strings for one entry: address, contact name and phone, goods and receipt notes, and a
 * receipt picture path. None is checked or parsed here, so each may be null or empty, and the
 * phone stays text, which keeps leading zeros or a plus sign intact.
 */
package com.zx.chuaweiwlpt.bean;

public class ReturnOrderContentItemBean {

	/**
	 * 详细地址
	 */
	private String addrDtl;
	
	/**
	 * 联系人姓名
	 */
	private String contactName;
	
	/**
	 * 联系人电话
	 */
	private String contactPhone;
	
	/**
	 * 货物描述
	 */
	private String goodsDesc;
	
	/**
	 * 回单备注
	 */
	private String receiptsDesc;
	
	/**
	 * 回单图片路径
	 */
	private String receiptsUrl;

	public String getAddrDtl() {
		return addrDtl;
	}

	public String getContactName() {
		return contactName;
	}

	public String getContactPhone() {
		return contactPhone;
	}

	public String getGoodsDesc() {
		return goodsDesc;
	}

	public String getReceiptsDesc() {
		return receiptsDesc;
	}

	/**
	 * Returns the stored path unchanged; callers that load the picture must handle null when no
	 * path was set.
	 */
	public String getReceiptsUrl() {
		return receiptsUrl;
	}

	public void setAddrDtl(String addrDtl) {
		this.addrDtl = addrDtl;
	}

	public void setContactName(String contactName) {
		this.contactName = contactName;
	}

	public void setContactPhone(String contactPhone) {
		this.contactPhone = contactPhone;
	}

	public void setGoodsDesc(String goodsDesc) {
		this.goodsDesc = goodsDesc;
	}

	public void setReceiptsDesc(String receiptsDesc) {
		this.receiptsDesc = receiptsDesc;
	}

	public void setReceiptsUrl(String receiptsUrl) {
		this.receiptsUrl = receiptsUrl;
	}
	
}
