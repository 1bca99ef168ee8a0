/*
 * Holds one row of an order's detail list: an address and a destination province, city and county,
 * each as a code plus a display name. It also holds the goods name and total count, consignor bill
 * and linkman name, serial and tracking numbers, and a status with its name. All fifteen fields
 * are Strings with plain getters and setters and no checks.
 */
package com.zx.chuaweiwlpt.bean;

public class GoodsOrderDetailContentItemBean {
    /**
     * Every field starts with a capital letter, while the accessors use standard getX/setX names.
     * The bean property name therefore differs from the field name only in the case of its first
     * letter.
     */
    private String Address;
    private String ConsignorBill;
    private String ConsignorLinkmanName;
    /**
     * DestCity, DestCounty and DestProvince each have a separate Name field, and setting a code
     * leaves its name unchanged. A caller changing the destination must set both fields of each
     * pair.
     */
    private String DestCity;
    private String DestCityName;
    private String DestCounty;
    private String DestCountyName;
    private String DestProvince;
    private String DestProvinceName;
    private String GoodsName;
    /**
     * GoodsTotalCount is text, so summing it over rows needs each value parsed first; for example,
     * "2" and "3" give 5 only after conversion.
     */
    private String GoodsTotalCount;
    private String SerialNumber;
    /**
     * Status and StatusName follow the same pattern: the bean stores both and never maps one to
     * the other.
     */
    private String Status;
    private String StatusName;
    private String TrackingNum;

    public String getAddress() {
        return this.Address;
    }

    public String getConsignorBill() {
        return this.ConsignorBill;
    }

    public String getConsignorLinkmanName() {
        return this.ConsignorLinkmanName;
    }

    public String getDestCity() {
        return this.DestCity;
    }

    public String getDestCityName() {
        return this.DestCityName;
    }

    public String getDestCounty() {
        return this.DestCounty;
    }

    public String getDestCountyName() {
        return this.DestCountyName;
    }

    public String getDestProvince() {
        return this.DestProvince;
    }

    public String getDestProvinceName() {
        return this.DestProvinceName;
    }

    public String getGoodsName() {
        return this.GoodsName;
    }

    public String getGoodsTotalCount() {
        return this.GoodsTotalCount;
    }

    public String getSerialNumber() {
        return this.SerialNumber;
    }

    public String getStatus() {
        return this.Status;
    }

    public String getStatusName() {
        return this.StatusName;
    }

    public String getTrackingNum() {
        return this.TrackingNum;
    }

    public void setAddress(String address) {
        this.Address = address;
    }

    public void setConsignorBill(String consignorBill) {
        this.ConsignorBill = consignorBill;
    }

    public void setConsignorLinkmanName(String consignorLinkmanName) {
        this.ConsignorLinkmanName = consignorLinkmanName;
    }

    public void setDestCity(String destCity) {
        this.DestCity = destCity;
    }

    public void setDestCityName(String destCityName) {
        this.DestCityName = destCityName;
    }

    public void setDestCounty(String destCounty) {
        this.DestCounty = destCounty;
    }

    public void setDestCountyName(String destCountyName) {
        this.DestCountyName = destCountyName;
    }

    public void setDestProvince(String destProvince) {
        this.DestProvince = destProvince;
    }

    public void setDestProvinceName(String destProvinceName) {
        this.DestProvinceName = destProvinceName;
    }

    public void setGoodsName(String goodsName) {
        this.GoodsName = goodsName;
    }

    public void setGoodsTotalCount(String goodsTotalCount) {
        this.GoodsTotalCount = goodsTotalCount;
    }

    public void setSerialNumber(String serialNumber) {
        this.SerialNumber = serialNumber;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public void setStatusName(String statusName) {
        this.StatusName = statusName;
    }

    public void setTrackingNum(String trackingNum) {
        this.TrackingNum = trackingNum;
    }
}
