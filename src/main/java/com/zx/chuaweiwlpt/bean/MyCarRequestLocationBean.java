/*
 * Adds a location record to a BaseResponseBean subclass as its content: a bill id, a plate number
 * and two coordinate strings.
 */
package com.zx.chuaweiwlpt.bean;

public class MyCarRequestLocationBean extends BaseResponseBean {
	public MyCarRequestLocationContentBean content;

	public MyCarRequestLocationContentBean getContent() {
		return this.content;
	}

	public void setContent(MyCarRequestLocationContentBean content) {
		this.content = content;
	}

	/**
	 * 通过定位class，在我的车辆列表界面进行展示的抽象
	 */
	public static class MyCarRequestLocationContentBean {
		/**
		 * The enclosing class is a static nested class, so instances can be made without an outer
		 * MyCarRequestLocationBean.
		 */
		public String billId;
		// plateNumber	车牌号
		// eandw	经度,纬度
		// nands	纬度,经度
		public String eandw;
		/**
		 * Each coordinate pair is one String, stored as given; splitting on the comma and parsing
		 * the numbers is left to callers.
		 */
		public String nands;
		public String plateNumber;

		public String getBillId() {
			return this.billId;
		}

		public String getEandw() {
			return this.eandw;
		}

		public String getNands() {
			return this.nands;
		}

		public String getPlateNumber() {
			return this.plateNumber;
		}

		public void setBillId(String billId) {
			this.billId = billId;
		}

		public void setEandw(String eandw) {
			this.eandw = eandw;
		}

		public void setNands(String nands) {
			this.nands = nands;
		}

		public void setPlateNumber(String plateNumber) {
			this.plateNumber = plateNumber;
		}
	}
}
