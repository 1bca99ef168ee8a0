/*
 * Describes one order row: source and destination place data, goods name and count, tracking and
 * serial data, and a list of DealOrderContentItemButtonBean entries in opList. Most fields start
 * with a capital letter, while costTime and opList do not, and the setters for the capitalized
 * fields assign without this. The destination has both codes and names; the source has only names
 * plus SourceAddress.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class DealOrderContentItemBean {

    /**
     * Field names keep their capital first letter, while the getters use the usual getAddress
     * form, so the accessor names don't spell the field names exactly.
     */
    private String Address;

    private String costTime;

    private String ConsignorBill;

    private String ConsignorLinkmanName;

    /**
     * opList is stored and returned as the same list object, and it is null if never set, so check
     * it before iterating.
     */
    private List<DealOrderContentItemButtonBean> opList;

    /**
     * DestCounty, DestCity and DestProvince hold codes beside their ...Name fields. Each is set
     * separately, and nothing keeps a code and its name in step.
     */
    private String DestCounty;

    private String DestCountyName;

    private String DestCityName;

    private String DestCity;

    private String DestProvince;

    private String DestProvinceName;

    private String GoodsName;

    /**
     * GoodsTotalCount is a string, so summing or comparing counts needs a parse that handles null
     * or non-numeric text.
     */
    private String GoodsTotalCount;

    private String SerialNumber;

    private String SourceAddress;

    private String SourceCityName;

    private String SourceCountyName;

    private String SourceProvinceName;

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

    public String getCostTime() {
        return costTime;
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

    public List<DealOrderContentItemButtonBean> getOpList() {
        return opList;
    }

    public String getSerialNumber() {
        return SerialNumber;
    }

    public String getSourceAddress() {
        return SourceAddress;
    }

    public String getSourceCityName() {
        return SourceCityName;
    }

    public String getSourceCountyName() {
        return SourceCountyName;
    }

    public String getSourceProvinceName() {
        return SourceProvinceName;
    }

    public String getTrackingNum() {
        return TrackingNum;
    }

    /**
     * Works without this because the parameter address differs from the field Address in case.
     * Renaming the parameter to Address would make this line assign the parameter to itself and
     * leave the field unchanged.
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

    public void setCostTime(String costTime) {
        this.costTime = costTime;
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

    public void setOpList(List<DealOrderContentItemButtonBean> opList) {
        this.opList = opList;
    }

    public void setSerialNumber(String serialNumber) {
        SerialNumber = serialNumber;
    }

    public void setSourceAddress(String sourceAddress) {
        SourceAddress = sourceAddress;
    }

    public void setSourceCityName(String sourceCityName) {
        SourceCityName = sourceCityName;
    }

    public void setSourceCountyName(String sourceCountyName) {
        SourceCountyName = sourceCountyName;
    }

    public void setSourceProvinceName(String sourceProvinceName) {
        SourceProvinceName = sourceProvinceName;
    }

    public void setTrackingNum(String trackingNum) {
        TrackingNum = trackingNum;
    }
}
