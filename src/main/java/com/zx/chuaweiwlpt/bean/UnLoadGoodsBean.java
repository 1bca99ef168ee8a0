/*
 * Holds data for one goods loading or unloading entry: the goods name and description, a contact
 * name and phone, a load time, the province, city and county names, an address id, a transport
 * state with its name, and the two values eand and nand. All thirteen fields are strings with one
 * getter and one setter each, and nothing here parses, checks or derives a value.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 货物装卸bean
 *
 */
public class UnLoadGoodsBean {

    /**
     * carTransState holds the state value and carTransStateName holds its name; they are set
     * separately, so a caller that changes one should change the other.
     */
    private String carTransStateName;
    private String eand;
    private String goodsName;
    private String contactPhone;
    private String carTransState;
    private String contactName;
    /**
     * eand and nand are kept as strings; turning them into numbers is left to the caller, who must
     * handle null or malformed text.
     */
    private String nand;
    /**
     * loadTime is text rather than a date type, so its format is whatever was stored, and any
     * ordering or comparison needs parsing first.
     */
    private String loadTime;
    /**
     * Location is held only as province, city and county names, with no separate value fields.
     */
    private String cityName;
    private String ordAddrsId;
    private String provinceName;
    private String countyName;
    private String goodsDesc;

    public String getCarTransState() {
        return carTransState;
    }

    public String getCarTransStateName() {
        return carTransStateName;
    }

    public String getCityName() {
        return cityName;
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

    public String getEand() {
        return eand;
    }

    public String getGoodsDesc() {
        return goodsDesc;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public String getNand() {
        return nand;
    }

    public String getOrdAddrsId() {
        return ordAddrsId;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setCarTransState(String carTransState) {
        this.carTransState = carTransState;
    }

    public void setCarTransStateName(String carTransStateName) {
        this.carTransStateName = carTransStateName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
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

    public void setEand(String eand) {
        this.eand = eand;
    }

    public void setGoodsDesc(String goodsDesc) {
        this.goodsDesc = goodsDesc;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public void setNand(String nand) {
        this.nand = nand;
    }

    public void setOrdAddrsId(String ordAddrsId) {
        this.ordAddrsId = ordAddrsId;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }
}
