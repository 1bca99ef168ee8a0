/*
 * Holds two separate lists, one of CarInfo and one of GoodsInfo. Each list is stored by reference
 * and stays null until its setter runs.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class MapAroundInfoBean {

	private List<CarInfo> carInfo;
	private List<GoodsInfo> goodsInfo;

	public List<CarInfo> getCarInfo() {
		return this.carInfo;
	}

	public List<GoodsInfo> getGoodsInfo() {
		return this.goodsInfo;
	}

	public void setCarInfo(List<CarInfo> carInfo) {
		this.carInfo = carInfo;
	}

	public void setGoodsInfo(List<GoodsInfo> goodsInfo) {
		this.goodsInfo = goodsInfo;
	}
}
