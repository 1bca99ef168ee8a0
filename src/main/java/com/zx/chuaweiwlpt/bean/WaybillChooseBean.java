/*
 * Response wrapper whose content is a WaybillChooseItemBean, which in turn carries the list of
 * waybill rows.
 */
package com.zx.chuaweiwlpt.bean;

public class WaybillChooseBean extends BaseResponseBean {
    private WaybillChooseItemBean content;

    public WaybillChooseItemBean getContent() {
        return content;
    }

    public void setContent(WaybillChooseItemBean content) {
        this.content = content;
    }
}
