/*
 * Wraps a monitoring response: whatever BaseResponseBean provides, plus a content object holding
 * billId, plateNumber, vehiclePricture, nands and eandw, all as Strings.
 */
package com.zx.chuaweiwlpt.bean;

public class OrderMonitorBean extends BaseResponseBean {

	public OrderMonitorContentBean content;

	public OrderMonitorContentBean getContent() {
		return content;
	}

	public void setContent(OrderMonitorContentBean content) {
		this.content = content;
	}

	/**
	 * Declared static, so it can be created without an enclosing OrderMonitorBean; its fields are
	 * public, so direct field access and the accessors reach the same values.
	 */
	public static class OrderMonitorContentBean {
		public String billId;
		public String plateNumber;
		public String vehiclePricture;
		public String nands;
		public String eandw;

		public String getBillId() {
			return billId;
		}

		public void setBillId(String billId) {
			this.billId = billId;
		}

		public String getPlateNumber() {
			return plateNumber;
		}

		public void setPlateNumber(String plateNumber) {
			this.plateNumber = plateNumber;
		}

		public String getVehiclePricture() {
			return vehiclePricture;
		}

		public void setVehiclePricture(String vehiclePricture) {
			this.vehiclePricture = vehiclePricture;
		}

		public String getNands() {
			return nands;
		}

		public void setNands(String nands) {
			this.nands = nands;
		}

		public String getEandw() {
			return eandw;
		}

		public void setEandw(String eandw) {
			this.eandw = eandw;
		}

	}

}
