/*
 * Carries one vehicle as a list entry: code, plate, length, volume and load figures, two raw
 * values named eand and nand, an address, a contact, status and verification codes with their
 * display names, and picture data. Every accessor stores or returns a String unchanged, with no
 * validation. Unlike CarInfo, this class does not implement Serializable.
 */
package com.zx.chuaweiwlpt.bean;

public class CarItemBean {
	
	/**
	 * No constructor is declared, so every field starts as null until its setter runs.
	 */
	private String vehicleCode;
	
	private String plateNumber;
	
	/**
	 * 车长
	 */
	private String vehicleLength;
	
	private String lightGoodsSquare;
	
	private String vehicleLoad ;
	
	/**
	 * eand and nand are stored as raw Strings, with no parsing or range check here.
	 */
	private String eand;
	
	private String nand;
	/**
	 * 所在地区
	 */
	private String vehicleAddress;
	
	private String linkMan;
	
	/**
	 * A phone value kept as text, with no format check.
	 */
	private String contactNumber;
	
	/**
	 * Status and verification codes are each paired with a Name field. The pairs are set
	 * independently, so a name can disagree with its code if only one is updated.
	 */
	private String vehicleStatus;
	/**
	 * 车辆状态
	 */
	private String vehicleStatusName;
	/**
	 * 验证状态
	 */
	private String veritySts;
	
	private String verityStsName;
	
	/**
	 * vehiclePicture and vehiclePictureUrl are set separately, and neither one is derived from the
	 * other.
	 */
	private String vehiclePicture;
	
	private String vehiclePictureUrl;
	
	public String getVehicleCode() {
		return vehicleCode;
	}

	public String getPlateNumber() {
		return plateNumber;
	}

	public String getVehicleLength() {
		return vehicleLength;
	}

	public String getLightGoodsSquare() {
		return lightGoodsSquare;
	}

	public String getVehicleLoad() {
		return vehicleLoad;
	}

	public String getEand() {
		return eand;
	}

	public String getNand() {
		return nand;
	}

	public String getVehicleAddress() {
		return vehicleAddress;
	}

	public String getLinkMan() {
		return linkMan;
	}

	public String getContactNumber() {
		return contactNumber;
	}
	
	public String getVehicleStatus() {
		return vehicleStatus;
	}

	public String getVehicleStatusName() {
		return vehicleStatusName;
	}

	public String getVeritySts() {
		return veritySts;
	}

	public String getVerityStsName() {
		return verityStsName;
	}

	public String getVehiclePicture() {
		return vehiclePicture;
	}

	public String getVehiclePictureUrl() {
		return vehiclePictureUrl;
	}

	public void setVehicleCode(String vehicleCode) {
		this.vehicleCode = vehicleCode;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}

	public void setVehicleLength(String vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	
	public void setLightGoodsSquare(String lightGoodsSquare) {
		this.lightGoodsSquare = lightGoodsSquare;
	}

	public void setVehicleLoad(String vehicleLoad) {
		this.vehicleLoad = vehicleLoad;
	}

	public void setEand(String eand) {
		this.eand = eand;
	}

	public void setNand(String nand) {
		this.nand = nand;
	}

	public void setVehicleAddress(String vehicleAddress) {
		this.vehicleAddress = vehicleAddress;
	}

	public void setLinkMan(String linkMan) {
		this.linkMan = linkMan;
	}

	public void setContactNumber(String contactNumber) {
		this.contactNumber = contactNumber;
	}

	public void setVehicleStatus(String vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}

	public void setVehicleStatusName(String vehicleStatusName) {
		this.vehicleStatusName = vehicleStatusName;
	}

	public void setVeritySts(String veritySts) {
		this.veritySts = veritySts;
	}

	public void setVerityStsName(String verityStsName) {
		this.verityStsName = verityStsName;
	}

	public void setVehiclePicture(String vehiclePicture) {
		this.vehiclePicture = vehiclePicture;
	}

	public void setVehiclePictureUrl(String vehiclePictureUrl) {
		this.vehiclePictureUrl = vehiclePictureUrl;
	}

		
	
}
