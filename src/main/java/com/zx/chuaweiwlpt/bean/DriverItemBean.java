/*
 * Holds one page of driver records with its paging data. count, page, totalNum and hasNext are
 * stored as given and are never worked out from items.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 包含司机信息的数组
 */
public class DriverItemBean {

    /**
     * count, page and totalNum start at 0 and hasNext starts at false until set, so a missing
     * value reads as zero or false, not as absent.
     */
    private int count;

    public int getCount() {
        return count;
    }

    public List<DriverContentBean> getItems() {
        return items;
    }

    public int getPage() {
        return page;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setItems(List<DriverContentBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    private List<DriverContentBean> items;
    private int page;

    private int totalNum;
    //        	是否还有下一页

    private boolean hasNext;
}
