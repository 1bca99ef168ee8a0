/*
 * Holds the home-page ad entries returned by the server together with their total count, which
 * reads as 0 if never set.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 首页url网址内容
 */
public class AdUrlContentBean {
    // 网址item
    private List<AdUrlContentItemBean> items;
    // 总条数
    private int totalNum;

    public List<AdUrlContentItemBean> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setItems(List<AdUrlContentItemBean> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
