/*
 * Holds a province/city/county selection like CityAddressBean, but as an ordinary object, so each
 * caller can keep its own copy. copyCityAddressBean snapshots the shared singleton's six values
 * into it.
 */
package com.zx.chuaweiwlpt.bean;

import com.zx.chuaweiwlpt.utils.StringCheckUtil;

import java.io.Serializable;

public class CityAddressCommonBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * -1 means no id has been chosen; clearBean puts the ids back to -1 and the texts to "".
     */
    private int provinceId = -1;

    private int cityId = -1;

    private int countyId = -1;

    private String provinceText;

    private String cityText;

    private String countyText;

    public CityAddressCommonBean() {
    }

    public void clearBean() {
        provinceId = -1;
        cityId = -1;
        countyId = -1;
        provinceText = "";
        cityText = "";
        countyText = "";
    }

    /**
     * Copies field by field. A null argument throws NullPointerException at the first getter,
     * before anything is copied. Later changes to the singleton don't reach this copy, because the
     * ints are copied by value and String values can't change.
     */
    public void copyCityAddressBean(CityAddressBean singleBean){
        provinceId = singleBean.getProvinceId();
        cityId = singleBean.getCityId();
        countyId = singleBean.getCountyId();
        provinceText = singleBean.getProvinceText();
        cityText = singleBean.getCityText();
        countyText = singleBean.getCountyText();
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityText() {
        return cityText;
    }

    public int getCountyId() {
        return countyId;
    }

    public String getCountyText() {
        return countyText;
    }

    public int getProvinceId() {
        return provinceId;
    }

    public String getProvinceText() {
        return provinceText;
    }

    /**
     * Same test as CityAddressBean.isBeanEmpty: true if any of the three texts is blank, with the
     * ids ignored. This class has no variant that skips the county.
     */
    public boolean isBeanEmpty() {
        return
                StringCheckUtil.isBlank(provinceText) || StringCheckUtil.isBlank(cityText) || StringCheckUtil.isBlank(countyText);
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityText(String cityText) {
        this.cityText = cityText;
    }

    public void setCountyId(int countyId) {
        this.countyId = countyId;
    }

    public void setCountyText(String countyText) {
        this.countyText = countyText;
    }

    public void setProvinceId(int provinceId) {
        this.provinceId = provinceId;
    }

    public void setProvinceText(String provinceText) {
        this.provinceText = provinceText;
    }

}
