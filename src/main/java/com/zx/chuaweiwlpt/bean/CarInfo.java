/*
 * Carries a car's summary as Serializable plain fields: coordinates, a url, owner id and name,
 * vehicle length, status and type codes each paired with a display name, and two audit flags.
 * Accessors store and return values unchanged, with no validation. toString lists every field for
 * logging or debugging.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the runtime computes one from the class shape. Adding or
 * removing a member changes that value, and instances serialized before the change can then no
 * longer be read.
 */
public class CarInfo  implements Serializable{

	private String carSourceId;	
	
	/**
	 * Latitude and longitude are Strings with no numeric parsing or range check, so callers must
	 * convert them and handle null or malformed text.
	 */
	private String latitude;
	
	private String longitude;
	
	private String url;
	
	private String userId;

	/**
	 * 车主名称
	 */
	private String userName;
	
	
	private String vehicleLength;
	
	/**
	 * Each code field here is paired with a Name field, and the two are set independently; nothing
	 * keeps a name matching its code.
	 */
	private String vehicleLengthName;
	
	private String vehicleStatus;
	
	private String vehicleStatusName;
	
	private String vehicleType;
	
	private String vehicleTypeName;
	/**
	 * 1-已经认证
	 */
	private String isCarAudit;
	/**
	 * Independent of isCarAudit: setting one flag never changes the other.
	 */
	private String isCertification;

	public String getCarSourceId() {
		return carSourceId;
	}

	public String getIsCarAudit() {
		return isCarAudit;
	}

	public String getIsCertification() {
		return isCertification;
	}

	public String getLatitude() {
		return latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public String getUrl() {
		return url;
	}

	public String getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getVehicleLength() {
		return vehicleLength;
	}

	public String getVehicleLengthName() {
		return vehicleLengthName;
	}

	public String getVehicleStatus() {
		return vehicleStatus;
	}

	public String getVehicleStatusName() {
		return vehicleStatusName;
	}

	public String getVehicleType() {
		return vehicleType;
	}

	public String getVehicleTypeName() {
		return vehicleTypeName;
	}

	public void setCarSourceId(String carSourceId) {
		this.carSourceId = carSourceId;
	}

	public void setIsCarAudit(String isCarAudit) {
		this.isCarAudit = isCarAudit;
	}

	public void setIsCertification(String isCertification) {
		this.isCertification = isCertification;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setVehicleLength(String vehicleLength) {
		this.vehicleLength = vehicleLength;
	}

	public void setVehicleLengthName(String vehicleLengthName) {
		this.vehicleLengthName = vehicleLengthName;
	}

	public void setVehicleStatus(String vehicleStatus) {
		this.vehicleStatus = vehicleStatus;
	}

	public void setVehicleStatusName(String vehicleStatusName) {
		this.vehicleStatusName = vehicleStatusName;
	}

	public void setVehicleType(String vehicleType) {
		this.vehicleType = vehicleType;
	}

	public void setVehicleTypeName(String vehicleTypeName) {
		this.vehicleTypeName = vehicleTypeName;
	}

	/**
	 * Concatenates all fourteen fields in declaration order, and string concatenation prints an
	 * unset field as null. For example, a new instance gives "CarInfo [carSourceId=null,
	 * latitude=null, …]". A field added later only shows up here if it is added to this string by
	 * hand.
	 */
	@Override
	public String toString() {
		return "CarInfo [carSourceId=" + carSourceId + ", latitude="
				+ latitude + ", longitude=" + longitude + ", url=" + url
				+ ", userId=" + userId + ", userName=" + userName
				+ ", vehicleLength=" + vehicleLength + ", vehicleLengthName="
				+ vehicleLengthName + ", vehicleStatus=" + vehicleStatus
				+ ", vehicleStatusName=" + vehicleStatusName + ", vehicleType="
				+ vehicleType + ", vehicleTypeName=" + vehicleTypeName
				+ ", isCarAudit=" + isCarAudit + ", isCertification="
				+ isCertification + "]";
	}
	
	
	
}
