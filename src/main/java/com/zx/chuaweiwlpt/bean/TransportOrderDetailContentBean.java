/*
 * Holds the detail of one transport order: consignee and consignor names, contacts, phones and
 * bills, a destination split into province, city and county value-and-name pairs, delivery, floor
 * and payment types with their names, status, receipt and tracking values, remarks, a fee object
 * and a goods list. Every field except feeMap and goodsList is a string, so counts and type values
 * are kept as text. The accessors only store and return; none of them validates, copies or derives
 * anything, so keeping each value in step with its matching name field is up to the caller.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class TransportOrderDetailContentBean {

	/**
	 * Field names begin with a capital letter while the accessors use the usual getX and setX
	 * form, so code that reads fields directly by name sees Address, not address.
	 */
	private String Address;
	private String Consignee;
	private String ConsigneeBil;
	private String ConsigneeLinkmanName;
	private String ConsigneeTelephone;
	private String Consignor;
	private String ConsignorBill;
	private String ConsignorLinkmanName;
	private String ConsignorTelephone;
	/**
	 * DeliveryType holds the value and DeliveryTypeName holds its name; the two are set
	 * separately, so they can disagree if only one of them is updated.
	 */
	private String DeliveryType;

	private String DeliveryTypeName;
	/**
	 * Each level of the destination has a value field and a matching Name field, and each of the
	 * six is set on its own.
	 */
	private String DestCity;
	private String DestCityName;
	private String DestCounty;
	private String DestCountyName;
	private String DestProvince;

	private String DestProvinceName;
	/**
	 * Holds one FeeItemBean object, which is stored and returned as the same reference and is null
	 * until set.
	 */
	private FeeItemBean feeMap;
	private String Floor;
	private String FloorName;
	/**
	 * The list reference is kept as given, so edits made through getGoodsList change this object's
	 * contents; it is null, not empty, until set.
	 */
	private List<GoodsListItemBean> goodsList;
	/**
	 * 支付类型名称
	 */
	private String PaymentTypName;
	/**
	 * PaymentType holds the value while PaymentTypName holds its name; the getter and setter keep
	 * the PaymentTypName spelling, so callers must use that exact name.
	 */
	private String PaymentType;
	/**
	 * ReceiptCount is a string, so arithmetic on it needs parsing first, and a null or non-numeric
	 * value must be handled by the caller.
	 */
	private String ReceiptCount;
	private String ReceiptNum;
	private String Remarks;

	private String SerialNumber;

	/**
	 * 状态
	 */
	private String Status;

	/**
	 * 状态名称
	 */
	private String StatusName;

	private String TrackingNum;

	public String getAddress() {
		return Address;
	}

	public String getConsignee() {
		return Consignee;
	}

	public String getConsigneeBil() {
		return ConsigneeBil;
	}

	public String getConsigneeLinkmanName() {
		return ConsigneeLinkmanName;
	}

	public String getConsigneeTelephone() {
		return ConsigneeTelephone;
	}

	public String getConsignor() {
		return Consignor;
	}

	public String getConsignorBill() {
		return ConsignorBill;
	}

	public String getConsignorLinkmanName() {
		return ConsignorLinkmanName;
	}

	public String getConsignorTelephone() {
		return ConsignorTelephone;
	}

	public String getDeliveryType() {
		return DeliveryType;
	}

	public String getDeliveryTypeName() {
		return DeliveryTypeName;
	}

	public String getDestCity() {
		return DestCity;
	}

	public String getDestCityName() {
		return DestCityName;
	}

	public String getDestCounty() {
		return DestCounty;
	}

	public String getDestCountyName() {
		return DestCountyName;
	}

	public String getDestProvince() {
		return DestProvince;
	}

	public String getDestProvinceName() {
		return DestProvinceName;
	}

	public FeeItemBean getFeeMap() {
		return feeMap;
	}

	public String getFloor() {
		return Floor;
	}

	public String getFloorName() {
		return FloorName;
	}

	public List<GoodsListItemBean> getGoodsList() {
		return goodsList;
	}

	public String getPaymentTypName() {
		return PaymentTypName;
	}

	public String getPaymentType() {
		return PaymentType;
	}

	public String getReceiptCount() {
		return ReceiptCount;
	}

	public String getReceiptNum() {
		return ReceiptNum;
	}

	public String getRemarks() {
		return Remarks;
	}

	public String getSerialNumber() {
		return SerialNumber;
	}

	public String getStatus() {
		return Status;
	}

	public String getStatusName() {
		return StatusName;
	}

	public String getTrackingNum() {
		return TrackingNum;
	}

	public void setAddress(String address) {
		// No this. is needed here, because the parameter is lowercase and the field is
		// capitalized, so neither shadows the other; setFeeMap and setGoodsList use this. because
		// there the two names match.
		Address = address;
	}

	public void setConsignee(String consignee) {
		Consignee = consignee;
	}

	public void setConsigneeBil(String consigneeBil) {
		ConsigneeBil = consigneeBil;
	}

	public void setConsigneeLinkmanName(String consigneeLinkmanName) {
		ConsigneeLinkmanName = consigneeLinkmanName;
	}

	public void setConsigneeTelephone(String consigneeTelephone) {
		ConsigneeTelephone = consigneeTelephone;
	}

	public void setConsignor(String consignor) {
		Consignor = consignor;
	}

	public void setConsignorBill(String consignorBill) {
		ConsignorBill = consignorBill;
	}

	public void setConsignorLinkmanName(String consignorLinkmanName) {
		ConsignorLinkmanName = consignorLinkmanName;
	}

	public void setConsignorTelephone(String consignorTelephone) {
		ConsignorTelephone = consignorTelephone;
	}

	public void setDeliveryType(String deliveryType) {
		DeliveryType = deliveryType;
	}

	public void setDeliveryTypeName(String deliveryTypeName) {
		DeliveryTypeName = deliveryTypeName;
	}

	public void setDestCity(String destCity) {
		DestCity = destCity;
	}

	public void setDestCityName(String destCityName) {
		DestCityName = destCityName;
	}

	public void setDestCounty(String destCounty) {
		DestCounty = destCounty;
	}

	public void setDestCountyName(String destCountyName) {
		DestCountyName = destCountyName;
	}

	public void setDestProvince(String destProvince) {
		DestProvince = destProvince;
	}

	public void setDestProvinceName(String destProvinceName) {
		DestProvinceName = destProvinceName;
	}

	public void setFeeMap(FeeItemBean feeMap) {
		this.feeMap = feeMap;
	}

	public void setFloor(String floor) {
		Floor = floor;
	}

	public void setFloorName(String floorName) {
		FloorName = floorName;
	}

	public void setGoodsList(List<GoodsListItemBean> goodsList) {
		this.goodsList = goodsList;
	}

	public void setPaymentTypName(String paymentTypName) {
		PaymentTypName = paymentTypName;
	}

	public void setPaymentType(String paymentType) {
		PaymentType = paymentType;
	}

	public void setReceiptCount(String receiptCount) {
		ReceiptCount = receiptCount;
	}

	public void setReceiptNum(String receiptNum) {
		ReceiptNum = receiptNum;
	}

	public void setRemarks(String remarks) {
		Remarks = remarks;
	}

	public void setSerialNumber(String serialNumber) {
		SerialNumber = serialNumber;
	}

	public void setStatus(String status) {
		Status = status;
	}

	public void setStatusName(String statusName) {
		StatusName = statusName;
	}

	public void setTrackingNum(String trackingNum) {
		TrackingNum = trackingNum;
	}

}
