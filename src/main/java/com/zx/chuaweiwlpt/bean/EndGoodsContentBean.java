/*
 * Holds one extra goods entry of an order being placed: goodsName, province, city and county ids,
 * addrDtl, coName, contact name and phone, nums, the nand/eand pair and sort, all as strings.
 * Being Serializable, whole entries can be passed along. toString renders every field as fixed,
 * brace-wrapped text.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 发起订单中的扩展字段bean
 */
public class EndGoodsContentBean implements Serializable{

    private String sort;
    /**
     * nums and sort are strings, so nothing here parses them as a count or an order; any such
     * meaning is up to the reader.
     */
    private String nums;
    private String contactName;
    private String contactPhone;
    private String nand;
    private String coName;
    private String addrDtl;

    private String goodsName;
    private String eand;
    private String cityId;
    private String provinceId;

    public String getGoodsName() {
        return goodsName;
    }

    public String getProvinceId() {
        return provinceId;
    }

    public String getCityId() {
        return cityId;
    }

    public String getCountyId() {
        return countyId;
    }

    public String getCoName() {
        return coName;
    }

    public void setCoName(String coName) {
        this.coName = coName;
    }

    public void setCountyId(String countyId) {
        this.countyId = countyId;
    }

    public void setCityId(String cityId) {
        this.cityId = cityId;
    }

    public void setProvinceId(String provinceId) {
        this.provinceId = provinceId;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    /**
     * countyId is declared after its accessors but belongs with provinceId and cityId, and no
     * check keeps the three consistent.
     */
    private String countyId;

    public String getNand() {
        return nand;
    }

    public String getEand() {
        return eand;
    }

    public void setNand(String nand) {
        this.nand = nand;
    }

    public void setEand(String eand) {

        this.eand = eand;
    }

    public String getSort() {
        return sort;
    }

    public String getNums() {
        return nums;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhone() {
        return contactPhone;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public void setContactPhone(String contactPhone) {
        this.contactPhone = contactPhone;
    }

    public String getAddrDtl() {
        return addrDtl;
    }

    public void setAddrDtl(String addrDtl) {
        this.addrDtl = addrDtl;
    }

    /**
     * Builds { followed by each field as name='value', joined by commas, in an order unlike the
     * declarations: goodsName first and sort last. Keys are unquoted and null prints as 'null', so
     * goodsName coal with everything else unset gives {goodsName='coal', provinceId='null', and so
     * on up to sort='null'}.
     */
    @Override
    public String toString() {
        return "{" +
                "goodsName='" + goodsName + '\'' +
                ", provinceId='" + provinceId + '\'' +
                ", cityId='" + cityId + '\'' +
                ", countyId='" + countyId + '\'' +
                ", addrDtl='" + addrDtl + '\'' +
                ", coName='" + coName + '\'' +
                ", contactName='" + contactName + '\'' +
                ", contactPhone='" + contactPhone + '\'' +
                ", nums='" + nums + '\'' +
                ", nand='" + nand + '\'' +
                ", eand='" + eand + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
