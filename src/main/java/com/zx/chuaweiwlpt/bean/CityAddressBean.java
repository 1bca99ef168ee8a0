/*
 * Keeps one shared province/city/county selection, as ids and texts, in a single eagerly built
 * instance that every caller of getInstance reads and writes. Ids start at -1 and texts at null,
 * and clearBean resets the ids to -1 and the texts to "".
 */
package com.zx.chuaweiwlpt.bean;

import com.zx.chuaweiwlpt.utils.StringCheckUtil;

import java.io.Serializable;

public class CityAddressBean implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Built when the class loads. The private constructor makes this the only instance created in
     * code, though deserializing a saved copy yields a separate object.
     */
    private static final CityAddressBean single = new CityAddressBean();

    // 静态工厂方法
    public static CityAddressBean getInstance() {
        return single;
    }

    /**
     * -1 marks an id that has not been chosen.
     */
    private int provinceId = -1;

    private int cityId = -1;

    private int countyId = -1;

    private String provinceText;

    private String cityText;

    private String countyText;

    private CityAddressBean() {
    }

    public void clearBean() {
        provinceId = -1;
        cityId = -1;
        countyId = -1;
        provinceText = "";
        cityText = "";
        countyText = "";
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
     * Returns true when StringCheckUtil.isBlank reports any of the three texts blank; the ids are
     * not checked. Example: with province and city filled and county "", the result is true.
     */
    public boolean isBeanEmpty() {
        return StringCheckUtil.isBlank(provinceText) || StringCheckUtil.isBlank(cityText) || StringCheckUtil.isBlank(countyText);
    }

public boolean isBeanEmptyExceptCounty(){
    // Ignores the county and tests for null before calling isBlank. With province and city filled
    // and county "", this returns false, where isBeanEmpty returns true.
    return (null==provinceText||StringCheckUtil.isBlank(provinceText))||(null==cityText||StringCheckUtil.isBlank(cityText));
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
