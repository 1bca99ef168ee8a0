/*
 * Holds one fleet (车队) entry as plain String fields: a vehicle's details and status codes with
 * their display names, plus the account fields of the user and driver tied to it. Each getter
 * returns whatever its setter last stored, or null if nothing was set, and no setter checks, trims
 * or converts its value. Every field is a String and the class is Serializable, so a whole
 * instance can go through Java serialization. toString prints only the vehicle group of fields.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 车队——存储bean类
 */

public class MyCarTeamContentBean implements Serializable {
    /**
     * Vehicle fields, from contactNumber through verityStsName; these sixteen are the ones
     * toString prints. Values such as vehicleLength and vehicleLoad are kept as text, so a caller
     * that needs numbers must parse them and handle null or non-numeric input itself.
     */
    private String contactNumber;
    private String eand;
    private String lightGoodsSquare;
    private String linkMan;
    private String nand;
    private String plateNumber;
    private String vehicleAddress;
    private String vehicleCode;
    private String vehicleLength;
    private String vehicleLoad;
    /**
     * vehiclePicture and vehiclePictureUrl are separate fields; setting one leaves the other
     * unchanged.
     */
    private String vehiclePicture;
    private String vehiclePictureUrl;
    /**
     * vehicleStatus and vehicleStatusName are stored independently, so changing the status does
     * not update its name; a caller that changes one and shows both has to set the other too.
     */
    private String vehicleStatus;
    private String vehicleStatusName;
    /**
     * Same pairing as the status fields: veritySts and verityStsName are set separately, and
     * nothing here keeps them in step.
     */
    private String veritySts;
    private String verityStsName;

    /**
     * User and driver account fields; driverUserId and userId are separate values, and none of
     * these seven appears in toString output.
     */
    private String driverUserId; //司机的uid
    /**
     * isBindTrue is a String, not a boolean, so any test on it compares text; isBindTrueName is
     * set separately.
     */
    private String isBindTrue;
    private String isBindTrueName;
    private String roleType;
    private String userId; //uid
    private String userName; //账号
    private String userPhone;

    /**
     * Getters return the stored reference directly, which is null until the matching setter runs.
     */
    public String getContactNumber() {
        return contactNumber;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public String getEand() {
        return eand;
    }

    public String getIsBindTrue() {
        return isBindTrue;
    }

    public String getIsBindTrueName() {
        return isBindTrueName;
    }

    public String getLightGoodsSquare() {
        return lightGoodsSquare;
    }

    public String getLinkMan() {
        return linkMan;
    }

    public String getNand() {
        return nand;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public String getRoleType() {
        return roleType;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getVehicleAddress() {
        return vehicleAddress;
    }

    public String getVehicleCode() {
        return vehicleCode;
    }

    public String getVehicleLength() {
        return vehicleLength;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public String getVehiclePicture() {
        return vehiclePicture;
    }

    public String getVehiclePictureUrl() {
        return vehiclePictureUrl;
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


    /**
     * Setters store the argument as given, including null or empty strings.
     */
    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public void setEand(String eand) {
        this.eand = eand;
    }

    public void setIsBindTrue(String isBindTrue) {
        this.isBindTrue = isBindTrue;
    }

    public void setIsBindTrueName(String isBindTrueName) {
        this.isBindTrueName = isBindTrueName;
    }

    public void setLightGoodsSquare(String lightGoodsSquare) {
        this.lightGoodsSquare = lightGoodsSquare;
    }

    public void setLinkMan(String linkMan) {
        this.linkMan = linkMan;
    }

    public void setNand(String nand) {
        this.nand = nand;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public void setRoleType(String roleType) {
        this.roleType = roleType;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public void setVehicleAddress(String vehicleAddress) {
        this.vehicleAddress = vehicleAddress;
    }

    public void setVehicleCode(String vehicleCode) {
        this.vehicleCode = vehicleCode;
    }

    public void setVehicleLength(String vehicleLength) {
        this.vehicleLength = vehicleLength;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public void setVehiclePicture(String vehiclePicture) {
        this.vehiclePicture = vehiclePicture;
    }

    public void setVehiclePictureUrl(String vehiclePictureUrl) {
        this.vehiclePictureUrl = vehiclePictureUrl;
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

    @Override
    public String toString() {
        // Lists the sixteen vehicle fields in declaration order and prints unset fields as null;
        // the user fields from driverUserId onward are left out, so logging this bean does not
        // show them.
        return "MyCarTeamContentBean{" +
                "contactNumber='" + contactNumber + '\'' +
                ", eand='" + eand + '\'' +
                ", lightGoodsSquare='" + lightGoodsSquare + '\'' +
                ", linkMan='" + linkMan + '\'' +
                ", nand='" + nand + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", vehicleAddress='" + vehicleAddress + '\'' +
                ", vehicleCode='" + vehicleCode + '\'' +
                ", vehicleLength='" + vehicleLength + '\'' +
                ", vehicleLoad='" + vehicleLoad + '\'' +
                ", vehiclePicture='" + vehiclePicture + '\'' +
                ", vehiclePictureUrl='" + vehiclePictureUrl + '\'' +
                ", vehicleStatus='" + vehicleStatus + '\'' +
                ", vehicleStatusName='" + vehicleStatusName + '\'' +
                ", veritySts='" + veritySts + '\'' +
                ", verityStsName='" + verityStsName + '\'' +
                '}';
    }
}
