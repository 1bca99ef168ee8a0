/*
 * Response bean exposing a CarTypeContentBean as content, on top of the fields inherited from
 * BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class CarTypeBean extends BaseResponseBean {
    public CarTypeContentBean content;

    public CarTypeContentBean getContent() {
        return content;
    }

    public void setContent(CarTypeContentBean content) {
        this.content = content;
    }

}
