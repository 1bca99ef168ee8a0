/*
 * Carries the details of goods to load: goods name, province, city and county ids, address detail,
 * company and contact, square, weight, count, packing way, picture id, the eand and nand values
 * and a sort value. Being Serializable with only String fields, an instance can pass through Java
 * serialization as a whole. Its sixteen fields match LoadGoodsContentSetBean name for name and in
 * order. The two share no type, so a field added to one must be added to the other by hand.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

public class LoadGoodsContentBean  implements Serializable{

    private String goodsName;
    /**
     * Places are given as ids here, while LoadingInfoContentBean and LoadGoodsBean hold names;
     * turning ids into names happens outside this class.
     */
    private String provinceId;
    private String cityId;
    private String countyId;
    private String addrDtl;
    private String coName;
    private String contactName;
    private String contactPhone;
    /**
     * square, weight and nums are strings, so a value such as 12.5 is stored as the text 12.5 and
     * must be parsed before arithmetic.
     */
    private String square;
    private String weight;
    private String nums;
    private String packgeWay;
    private String goodsPicId;
    private String nand;
    private String eand;
    /**
     * sort is a string too; compared as text, 10 comes before 9, so it needs parsing if a numeric
     * order is wanted.
     */
    private String sort;

    public String getAddrDtl() {
        return addrDtl;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCoName() {
        return coName;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getEand() {
        return eand;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsPicId() {
        return goodsPicId;
    }

    public String getNand() {
        return nand;
    }

    public String getNums() {
        return nums;
    }

    public String getPackgeWay() {
        return packgeWay;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getSort() {
        return sort;
    }

    public String getSquare() {
        return square;
    }

    public String getWeight() {
        return weight;
    }

    public void setAddrDtl(String addrDtl) {
        this.addrDtl = addrDtl;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setEand(String eand) {
        this.eand = eand;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setGoodsPicId(String goodsPicId) {
        this.goodsPicId = goodsPicId;
    }

    public void setNand(String nand) {
        this.nand = nand;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setPackgeWay(String packgeWay) {
        this.packgeWay = packgeWay;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    @Override
    public String toString() {
        // Wraps every value in single quotes, including null: a null goodsName and a weight of 20
        // print as goodsName='null' and weight='20'. The output begins with { and ends with },
        // with no class name in front.
        return "{" +
                "goodsName='" + goodsName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", countyId='" + countyId + '\'' +
                ", addrDtl='" + addrDtl + '\'' +
                ", coName='" + coName + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", square='" + square + '\'' +
                ", weight='" + weight + '\'' +
                ", nums='" + nums + '\'' +
                ", packgeWay='" + packgeWay + '\'' +
                ", goodsPicId='" + goodsPicId + '\'' +
                ", nand='" + nand + '\'' +
                ", eand='" + eand + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
