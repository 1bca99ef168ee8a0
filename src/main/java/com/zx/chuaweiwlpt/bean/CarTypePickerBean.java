/*
 * Response bean whose content holds a CarTypePickerContentBean, with its remaining fields
 * inherited from BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

public class CarTypePickerBean extends BaseResponseBean {
    public CarTypePickerContentBean content;

    public CarTypePickerContentBean getContent() {
        return content;
    }

    public void setContent(CarTypePickerContentBean content) {
        this.content = content;
    }
}
