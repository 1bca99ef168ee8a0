/*
 * Holds one vehicle-and-driver detail record as plain string fields, each with a getter and setter
 * and no logic between them. Every field starts null and changes only through its setter, so a
 * reader must expect null for any value that was never filled. Several coded values sit next to a
 * matching "...Name" field that holds display text. The pairs are not linked in code, so setting
 * one leaves the other untouched. toString joins a subset of the fields into one line for logging.
 */
package com.zx.chuaweiwlpt.bean;

public class CareDetailContentBean {
    /**
     * Identifiers such as carTypeId, driverUserId and userId are kept as strings, so compare them
     * with equals, not ==, and don't parse them as numbers unless the values are known to be
     * digits.
     */
    private String carTypeId;
    private String contactNumber;
    private String driverUserId;
    private String eand;
    /**
     * isBindTrue and isUse are string flags, not booleans, so any check must compare the exact
     * string that was stored, and null is its own case, separate from either flag value.
     */
    private String isBindTrue;
    private String isBindTrueName;
    private String isUse;
    /**
     * lightGoodsSquare and lightGoodsSquareName form a code/label pair. When one changes, set the
     * other too, or a screen showing the label will disagree with logic that reads the code.
     */
    private String lightGoodsSquare;
    private String lightGoodsSquareName;
    private String linkMan;
    private  String nand;
    private String plateNumber;
    private String roleType;
    private String userId;
    private String userName;
    private String userPhone;
    private String userPicture;
    private String  vehicleAddress;
    private String vehicleCode;
    /**
     * Length and load are strings as well, so a numeric comparison needs a parse first, and a null
     * or non-numeric value will fail that parse.
     */
    private String vehicleLength;
    private String vehicleLengthName;
    private  String vehicleLoad;
    private String vehicleLoadName;
    /**
     * vehicleStatus and veritySts each carry a code whose display text lives in the ...Name field
     * that follows it.
     */
    private String vehicleStatus;
    private String vehicleStatusName;
    private String veritySts;
    private String verityStsName;


    public String getCarTypeId() {
        return carTypeId;
    }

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

    public String getIsUse() {
        return isUse;
    }

    public String getLightGoodsSquare() {
        return lightGoodsSquare;
    }

    public String getLightGoodsSquareName() {
        return lightGoodsSquareName;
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

    public String getUserPicture() {
        return userPicture;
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

    public String getVehicleLengthName() {
        return vehicleLengthName;
    }

    public String getVehicleLoad() {
        return vehicleLoad;
    }

    public String getVehicleLoadName() {
        return vehicleLoadName;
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
     * Setters store the argument as given, with no trimming, null check or format check, so any
     * validation is left to the caller.
     */
    public void setCarTypeId(String carTypeId) {
        this.carTypeId = carTypeId;
    }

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

    public void setIsUse(String isUse) {
        this.isUse = isUse;
    }

    public void setLightGoodsSquare(String lightGoodsSquare) {
        this.lightGoodsSquare = lightGoodsSquare;
    }

    public void setLightGoodsSquareName(String lightGoodsSquareName) {
        this.lightGoodsSquareName = lightGoodsSquareName;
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

    public void setUserPicture(String userPicture) {
        this.userPicture = userPicture;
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

    public void setVehicleLengthName(String vehicleLengthName) {
        this.vehicleLengthName = vehicleLengthName;
    }

    public void setVehicleLoad(String vehicleLoad) {
        this.vehicleLoad = vehicleLoad;
    }

    public void setVehicleLoadName(String vehicleLoadName) {
        this.vehicleLoadName = vehicleLoadName;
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
        // Null fields print as null inside the quotes, e.g. plateNumber='null'. The output begins
        // with the label written in the literal, not this class's name. It leaves out
        // driverUserId, isBindTrue, isBindTrueName, isUse, roleType, userId, userName and
        // userPhone, so those never appear in a logged line.
        return "CarItemBean{" +
                "carTypeId='" + carTypeId + '\'' +
                ", contactNumber='" + contactNumber + '\'' +
                ", eand='" + eand + '\'' +
                ", lightGoodsSquare='" + lightGoodsSquare + '\'' +
                ", lightGoodsSquareName='" + lightGoodsSquareName + '\'' +
                ", linkMan='" + linkMan + '\'' +
                ", nand='" + nand + '\'' +
                ", plateNumber='" + plateNumber + '\'' +
                ", userPicture='" + userPicture + '\'' +
                ", vehicleAddress='" + vehicleAddress + '\'' +
                ", vehicleCode='" + vehicleCode + '\'' +
                ", vehicleLength='" + vehicleLength + '\'' +
                ", vehicleLengthName='" + vehicleLengthName + '\'' +
                ", vehicleLoad='" + vehicleLoad + '\'' +
                ", vehicleLoadName='" + vehicleLoadName + '\'' +
                ", vehicleStatus='" + vehicleStatus + '\'' +
                ", vehicleStatusName='" + vehicleStatusName + '\'' +
                ", veritySts='" + veritySts + '\'' +
                ", verityStsName='" + verityStsName + '\'' +
                '}';
    }
}
