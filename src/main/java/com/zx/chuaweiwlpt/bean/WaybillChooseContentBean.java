/*
 * One waybill row in a choice list: consignor and goods details, a tracking number, a status, and
 * a destination given at province, city and county level. Every value, numeric-looking ones
 * included, is held as a String and stored as is. Fields start with a capital letter, unlike the
 * other beans here, so any code that maps them by field name must use that exact spelling.
 */
package com.zx.chuaweiwlpt.bean;

public class WaybillChooseContentBean {
    /**
     * Address is a single free-text string; it is not built from the Dest* province, city and
     * county fields below.
     */
    private String Address;
    private String ConsignorBill;
    private String ConsignorLinkmanName;
    /**
     * Each destination level is stored as a pair, such as DestCity and DestCityName. Both are set
     * separately, so nothing keeps the two halves of a pair consistent.
     */
    private String DestCity;
    private String DestCityName;
    private String DestCounty;
    private String DestCountyName;
    private String DestProvince;
    private String DestProvinceName;
    private String GoodsName;
    /**
     * GoodsTotalCount is text, so callers must parse it before doing any arithmetic on it.
     */
    private String GoodsTotalCount;
    private String SerialNumber;
    private String Status;
    private String StatusName;
    private String TrackingNum;

    public String getAddress() {
        return Address;
    }

    public String getConsignorBill() {
        return ConsignorBill;
    }

    public String getConsignorLinkmanName() {
        return ConsignorLinkmanName;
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

    public String getGoodsName() {
        return GoodsName;
    }

    public String getGoodsTotalCount() {
        return GoodsTotalCount;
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

    /**
     * Setter parameters are lower-case while the fields are capitalised, so the bare assignment
     * Address = address writes the field and needs no this qualifier.
     */
    public void setAddress(String address) {
        Address = address;
    }

    public void setConsignorBill(String consignorBill) {
        ConsignorBill = consignorBill;
    }

    public void setConsignorLinkmanName(String consignorLinkmanName) {
        ConsignorLinkmanName = consignorLinkmanName;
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

    public void setGoodsName(String goodsName) {
        GoodsName = goodsName;
    }

    public void setGoodsTotalCount(String goodsTotalCount) {
        GoodsTotalCount = goodsTotalCount;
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
