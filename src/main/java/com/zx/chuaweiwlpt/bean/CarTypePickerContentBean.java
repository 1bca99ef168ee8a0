/*
 * Wraps the SysStaticDatas list of CarTypePickerItemBean entries. The field is package-private and
 * capitalized, and it stays null until set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class CarTypePickerContentBean {
    List<CarTypePickerItemBean> SysStaticDatas;

    public List<CarTypePickerItemBean> getSysStaticDatas() {
        return SysStaticDatas;
    }

    public void setSysStaticDatas(List<CarTypePickerItemBean> sysStaticDatas) {
        SysStaticDatas = sysStaticDatas;
    }

}
