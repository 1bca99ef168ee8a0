/*
 * Ties one codeType to its list of StaticItemsListDataBean entries; it forms one step of the chain
 * from StaticBean content, to items, to each group's listData.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class StaticItemsBean {

    private String codeType;
    /**
     * The list reference is stored and returned as given and is null until set, so callers that
     * iterate it must check for null first.
     */
    private List<StaticItemsListDataBean> listData;
    public String getCodeType() {
        return codeType;
    }

    public List<StaticItemsListDataBean> getListData() {
        return listData;
    }

    public void setCodeType(String codeType) {
        this.codeType = codeType;
    }

    public void setListData(List<StaticItemsListDataBean> listData) {
        this.listData = listData;
    }
}
