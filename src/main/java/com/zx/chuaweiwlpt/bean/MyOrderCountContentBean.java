/*
 * Holds three order counts, history, unconfirmed and underway, as Strings.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 我的订单的数据类
 */

public class MyOrderCountContentBean {

    /**
     * The counts are text, not ints, so a caller wanting a number must parse them and handle null
     * when a value was never set.
     */
    private String historyNum;
    private String unconfirmedNum;
    private String underwayNum;

    public String getHistoryNum() {
        return historyNum;
    }

    public String getUnconfirmedNum() {
        return unconfirmedNum;
    }

    public String getUnderwayNum() {
        return underwayNum;
    }

    public void setHistoryNum(String historyNum) {
        this.historyNum = historyNum;
    }

    public void setUnconfirmedNum(String unconfirmedNum) {
        this.unconfirmedNum = unconfirmedNum;
    }

    public void setUnderwayNum(String underwayNum) {
        this.underwayNum = underwayNum;
    }
}
