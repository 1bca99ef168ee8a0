/*
 * Carries one vehicle's authentication record as plain text: plate, picture references, driving
 * license references, a status code with its display name, and a failure reason. Values pass
 * through the accessors unchanged, with no validation.
 */
package com.zx.chuaweiwlpt.bean;

public class AuthenCarContentBean
{
	private String vehicleCode;// 车辆牌照号
	private String vehiclePicture;// 车辆图片原图
	/**
	 * drivingLicense and drivingLicenseUrl are set independently, like the vehiclePicture and
	 * vehiclePictureUrl pair, and nothing here keeps either pair in step.
	 */
	private String drivingLicense;
	private String drivingLicenseUrl;
	/**
	 * The code and the display name below are two separate fields, so updating one leaves the
	 * other unchanged.
	 */
	private String veritySts;// 认证状态码
	private String verityStsName;// 认证状态
	private String vehiclePictureUrl;// 车辆图片
	/**
	 * Stays null unless set; the class does not tie it to any particular status code.
	 */
	private String verifyReason;// 失败原因

	public String getDrivingLicense()
	{
		return drivingLicense;
	}

	public String getDrivingLicenseUrl()
	{
		return drivingLicenseUrl;
	}

	public String getVehicleCode()
	{
		return vehicleCode;
	}

	public String getVehiclePicture()
	{
		return vehiclePicture;
	}

	public String getVehiclePictureUrl()
	{
		return vehiclePictureUrl;
	}

	public String getVerifyReason()
	{
		return verifyReason;
	}

	public String getVeritySts()
	{
		return veritySts;
	}

	public String getVerityStsName()
	{
		return verityStsName;
	}

	public void setDrivingLicense(String drivingLicense)
	{
		this.drivingLicense = drivingLicense;
	}

	public void setDrivingLicenseUrl(String drivingLicenseUrl)
	{
		this.drivingLicenseUrl = drivingLicenseUrl;
	}

	public void setVehicleCode(String vehicleCode)
	{
		this.vehicleCode = vehicleCode;
	}

	public void setVehiclePicture(String vehiclePicture)
	{
		this.vehiclePicture = vehiclePicture;
	}

	public void setVehiclePictureUrl(String vehiclePictureUrl)
	{
		this.vehiclePictureUrl = vehiclePictureUrl;
	}

	public void setVerifyReason(String verifyReason)
	{
		this.verifyReason = verifyReason;
	}

	public void setVeritySts(String veritySts)
	{
		this.veritySts = veritySts;
	}

	public void setVerityStsName(String verityStsName)
	{
		this.verityStsName = verityStsName;
	}
}
