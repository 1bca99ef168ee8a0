/*
 * Wraps a DriverItemBean page of drivers in a private content field on top of BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 司机类实体bean
 */
public class DriverBean extends BaseResponseBean {
    private DriverItemBean content;

    public DriverItemBean getContent() {
        return content;
    }

    public void setContent(DriverItemBean content) {
        this.content = content;
    }

}
