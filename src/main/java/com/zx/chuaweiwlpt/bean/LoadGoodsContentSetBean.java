/*
 * Holds the same sixteen goods-loading fields as LoadGoodsContentBean, with the same names and
 * order. It has no Serializable or toString, so printing it shows only the default
 * class-name-and-hash form. The fields are plain strings with getters and setters and no checks,
 * so an empty or null value passes through as given.
 */
package com.zx.chuaweiwlpt.bean;

public class LoadGoodsContentSetBean {

    /**
     * Keep this field list in step with LoadGoodsContentBean; the classes share no type, so the
     * compiler does not flag a field present in only one.
     */
    private String goodsName;
    private String provinceId;
    private String cityId;
    private String countyId;
    private String addrDtl;
    private String coName;
    private String contactName;
    private String contactPhone;
    /**
     * square, weight and nums hold numbers as text; no parsing or range check is done here.
     */
    private String square;
    private String weight;
    private String nums;
    private String packgeWay;
    private String goodsPicId;
    /**
     * nand and eand, like every other field, are null until their setters run.
     */
    private String nand;
    private String eand;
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
}
