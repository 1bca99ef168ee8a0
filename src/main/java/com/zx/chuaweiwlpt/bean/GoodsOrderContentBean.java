/*
 * Holds one page of GoodsOrderContentItemBean entries together with the paging values count, page,
 * totalNum and hasNext.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class GoodsOrderContentBean {
    private int count;
    /**
     * hasNext is stored, not derived: nothing here compares page, count and totalNum to set it.
     * Its getter is isHasNext, following boolean bean naming.
     */
    private boolean hasNext;
    /**
     * items is null until set.
     */
    private List<GoodsOrderContentItemBean> items;
    private int page;
    private int totalNum;

    public int getCount() {
        return this.count;
    }

    public List<GoodsOrderContentItemBean> getItems() {
        return this.items;
    }

    public int getPage() {
        return this.page;
    }

    public int getTotalNum() {
        return this.totalNum;
    }

    public boolean isHasNext() {
        return this.hasNext;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setItems(List<GoodsOrderContentItemBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
