/*
 * Wraps one driver's details, a DriverInfoContentBean in a private content field, on top of
 * BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 司机信息查询bean
 */
public class DriverInfoBean extends BaseResponseBean {

    private DriverInfoContentBean content;

    public DriverInfoContentBean getContent() {
        return content;
    }

    public void setContent(DriverInfoContentBean content) {
        this.content = content;
    }
}
