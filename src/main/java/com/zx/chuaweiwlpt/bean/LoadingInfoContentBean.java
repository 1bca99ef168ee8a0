/*
 * Holds loading details for display: place names rather than ids, address detail, company,
 * contact, goods name, an image URL, count, packing way, square, weight and an orderGoodsId.
 * Compared with LoadGoodsContentBean, it has names in place of the province, city and county ids
 * and imgUrl in place of goodsPicId. It also drops eand, nand and sort.
 */
package com.zx.chuaweiwlpt.bean;

public class LoadingInfoContentBean {

    private String addrDtl;
    private String cityName;
    private String coName;
    private String contactName;
    private String contactPhone;
    private String countyName;
    private String goodsName;
    /**
     * imgUrl is kept as the string given; nothing here checks that it is a well-formed URL.
     */
    private String imgUrl;
    private String nums;
    private String orderGoodsId;
    private String packgeWay;
    private String provinceName;
    /**
     * square, weight and nums are text, so arithmetic on them needs parsing by the caller.
     */
    private String square;
    private String weight;

    public String getAddrDtl() {
        return addrDtl;
    }

    public String getCityName() {
        return cityName;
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

    public String getCountyName() {
        return countyName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public String getNums() {
        return nums;
    }

    public String getOrderGoodsId() {
        return orderGoodsId;
    }

    public String getPackgeWay() {
        return packgeWay;
    }

    public String getProvinceName() {
        return provinceName;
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

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public void setCountyName(String countyName) {
        this.countyName = countyName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setOrderGoodsId(String orderGoodsId) {
        this.orderGoodsId = orderGoodsId;
    }

    public void setPackgeWay(String packgeWay) {
        this.packgeWay = packgeWay;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public void setSquare(String square) {
        this.square = square;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }
}
