/*
 * Groups a list of SelectCarTypeContentBean entries under one carTypeName, forming the content
 * carried by SelectCarTypeBean.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class SelectCarTypeListBean {

    /**
     * The setter stores the list reference it is given and the getter returns that same reference,
     * so a caller's changes show through; it is null, not empty, until set.
     */
    private List<SelectCarTypeContentBean> carTypeList;
    private String carTypeName;

    public List<SelectCarTypeContentBean> getCarTypeList() {
        return carTypeList;
    }

    public String getCarTypeName() {
        return carTypeName;
    }

    public void setCarTypeList(List<SelectCarTypeContentBean> carTypeList) {
        this.carTypeList = carTypeList;
    }

    public void setCarTypeName(String carTypeName) {
        this.carTypeName = carTypeName;
    }
}
