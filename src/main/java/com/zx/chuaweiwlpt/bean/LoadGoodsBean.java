/*
 * Describes a loading point for goods as display text. It holds province, city and county names,
 * contact name and phone, goods name and description, a transport state with its name, the
 * ordAddrsId, and the two values eand and nand. Unlike LoadGoodsContentBean it neither implements
 * Serializable nor overrides toString, so it cannot be passed where Serializable is required.
 */
package com.zx.chuaweiwlpt.bean;

public class LoadGoodsBean {

    /**
     * carTransState holds the state value and carTransStateName its text; they are set separately,
     * so nothing keeps them in step.
     */
    private String carTransState;
    private String carTransStateName;
    private String cityName;
    private String contactName;
    private String contactPhone;
    private String countyName;
    /**
     * eand and nand are strings, so any numeric use needs parsing by the caller.
     */
    private String eand;
    private String goodsDesc;
    private String goodsName;
    private String nand;
    /**
     * ordAddrsId is the only id here; places are held by name rather than by id.
     */
    private String ordAddrsId;
    private String provinceName;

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
