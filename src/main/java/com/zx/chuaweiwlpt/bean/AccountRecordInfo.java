/*
 * Query parameters for fetching account flow records: income or expense type, page number, month
 * and transaction type.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 流水记录获取item
 */
public class AccountRecordInfo {
    // 收支类型
    private String costType;
    // 当前页码
    private int page;
    // 时间（月）
    private String date;
    //交易类型
    private String adbType;


    public String getCostType() {
        return costType;
    }

    /**
     * page is an int and reads as 0 until setPage is called, while the string filters read as
     * null.
     */
    public int getPage() {
        return page;
    }

    public String getDate() {
        return date;
    }

    public String getAdbType() {
        return adbType;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setCostType(String costType) {
        this.costType = costType;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public void setAdbType(String adbType) {
        this.adbType = adbType;
    }
}
