/*
 * Groups a list of needCarTypeItemBean entries under one carTypeName. The setter keeps the
 * caller's list reference, so later changes to that list show up through the getter.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class CarTypeContentItemBean {
    private List<needCarTypeItemBean> carTypeList;
    private String carTypeName;
    public List<needCarTypeItemBean> getCarTypeList() {
        return carTypeList;
    }
    public String getCarTypeName() {
        return carTypeName;
    }
    public void setCarTypeList(List<needCarTypeItemBean> carTypeList) {
        this.carTypeList = carTypeList;
    }
    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
    

}
