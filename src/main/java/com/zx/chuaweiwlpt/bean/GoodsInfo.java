package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * A goods source around a point (content.goodsInfo of inCode 40065), the goods twin of CarInfo.
 * Latitude and longitude are decimal text; the other fields fill the goods branch of MyLocationActivity.
 */
public class GoodsInfo implements Serializable {

	private String goodsId;

	private String latitude;

	private String longitude;

	private String startAddress;

	private String endAddress;

	private String detailLocation;

	private String url;

	private String userName;

	private String goodsTypeName;

	private String unitName;

	public String getGoodsId() {
		return goodsId;
	}

	public void setGoodsId(String goodsId) {
		this.goodsId = goodsId;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getStartAddress() {
		return startAddress;
	}

	public String getEndAddress() {
		return endAddress;
	}

	public String getDetailLocation() {
		return detailLocation;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}

	public String getGoodsTypeName() {
		return goodsTypeName;
	}

	public String getUnitName() {
		return unitName;
	}
}
