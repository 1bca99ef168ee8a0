/*
 * Holds the session and profile data returned on login. It carries a token; user, organisation and
 * tenant ids and names; the user type; vehicle type, plate, length, weight and volume; and
 * consignor and customer details. All nineteen fields are strings, each with a plain getter and
 * setter.
 */
package com.zx.chuaweiwlpt.bean;

public class LoginContentBean {

    /**
     * Most field names start with a capital letter while the getters use the usual form, so the
     * field OrgId is read by getOrgId; consignorID and the customer fields keep a lower-case
     * start.
     */
    private String OrgId;
    private String OrgName;
    /**
     * TokenId is stored as given and returned as is, with no check. toString is not overridden, so
     * printing the bean does not list it.
     */
    private String TokenId;
    private String UserId;
    private String UserName;
    private String UserType;
    private String UserTypeName;
    private String VehicleType;
    private String VehicleTypeName;
    private String PlateNumber;
    private String consignorID;
    /**
     * VehicleLength, ActualWeight and ActualVolume are numbers held as text, so a caller must
     * parse them before any arithmetic.
     */
    private String VehicleLength;
    private String ActualWeight;
    private String ActualVolume;
    private String customerBill;
    private String customerName;
    private String customerLinkmanName;
    private String customerTelephone;
    private String TenantId;

    public String getActualVolume() {
        return ActualVolume;
    }

    public String getActualWeight() {
        return ActualWeight;
    }

    public String getConsignorID() {
        return consignorID;
    }

    public String getCustomerBill() {
        return customerBill;
    }

    public String getCustomerLinkmanName() {
        return customerLinkmanName;
    }

    public String getCustomerName() {
        return customerName;
    }

    public String getCustomerTelephone() {
        return customerTelephone;
    }

    public String getOrgId() {
        return OrgId;
    }

    public String getOrgName() {
        return OrgName;
    }

    public String getPlateNumber() {
        return PlateNumber;
    }

    public String getTenantId() {
        return TenantId;
    }

    public String getTokenId() {
        return TokenId;
    }

    public String getUserId() {
        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public String getUserType() {
        return UserType;
    }

    public String getUserTypeName() {
        return UserTypeName;
    }

    public String getVehicleLength() {
        return VehicleLength;
    }

    public String getVehicleType() {
        return VehicleType;
    }

    public String getVehicleTypeName() {
        return VehicleTypeName;
    }

    public void setActualVolume(String actualVolume) {
        ActualVolume = actualVolume;
    }

    public void setActualWeight(String actualWeight) {
        ActualWeight = actualWeight;
    }

    public void setConsignorID(String consignorID) {
        this.consignorID = consignorID;
    }

    public void setCustomerBill(String customerBill) {
        this.customerBill = customerBill;
    }

    public void setCustomerLinkmanName(String customerLinkmanName) {
        this.customerLinkmanName = customerLinkmanName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public void setCustomerTelephone(String customerTelephone) {
        this.customerTelephone = customerTelephone;
    }

    /**
     * Setters of capitalised fields assign without this because the parameter name differs from
     * the field only in case. A parameter spelled exactly like the field would shadow it, and the
     * assignment would then change nothing.
     */
    public void setOrgId(String orgId) {
        OrgId = orgId;
    }

    public void setOrgName(String orgName) {
        OrgName = orgName;
    }

    public void setPlateNumber(String plateNumber) {
        PlateNumber = plateNumber;
    }

    public void setTenantId(String tenantId) {
        TenantId = tenantId;
    }

    public void setTokenId(String tokenId) {
        TokenId = tokenId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    public void setUserType(String userType) {
        UserType = userType;
    }

    public void setUserTypeName(String userTypeName) {
        UserTypeName = userTypeName;
    }

    public void setVehicleLength(String vehicleLength) {
        VehicleLength = vehicleLength;
    }

    public void setVehicleType(String vehicleType) {
        VehicleType = vehicleType;
    }

    public void setVehicleTypeName(String vehicleTypeName) {
        VehicleTypeName = vehicleTypeName;
    }
}
