/*
 * One page of abnormal-handling records: the page's items, the number of rows per page and the
 * total record count.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 异常处理记录分页内容
 */
public class AbnormalWayItemBean {

    // item
    private List<AbnormalWayContentBean> items;
    // 每页条数
    private int numRows;
    // 总条数
    private int totalNum;

    public void setItems(List<AbnormalWayContentBean> items) {
        this.items = items;
    }

    public void setNumRows(int numRows) {
        this.numRows = numRows;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public List<AbnormalWayContentBean> getItems() {
        return items;
    }

    /**
     * Unset int fields read as 0, while an unset items list reads as null.
     */
    public int getNumRows() {
        return numRows;
    }

    public int getTotalNum() {
        return totalNum;
    }
}
