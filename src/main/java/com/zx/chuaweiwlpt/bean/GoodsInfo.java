package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * A goods source around a point (content.goodsInfo of inCode 40065), the goods twin of CarInfo.
 * Latitude and longitude are decimal text.
 */
public class GoodsInfo implements Serializable {

	private String goodsId;

	private String latitude;

	private String longitude;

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
}
