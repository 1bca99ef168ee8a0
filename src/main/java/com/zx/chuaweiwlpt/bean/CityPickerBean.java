/*
 * Wraps a CityPickerContentBean as content on top of BaseResponseBean; content is null until set.
 */
package com.zx.chuaweiwlpt.bean;

public class CityPickerBean extends BaseResponseBean {
    public CityPickerContentBean content;

    public CityPickerContentBean getContent() {
        return content;
    }

    public void setContent(CityPickerContentBean content) {
        this.content = content;
    }
}
