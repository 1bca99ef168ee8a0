/*
 * Holds one page of GuaranteeFreeItems plus the paging values count, page, totalNum and hasNext.
 * All are stored as given, with no derivation between them.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.ArrayList;

public class GuaranteeFreeContentBean {
    private int count;
    private boolean hasNext;
    /**
     * items is declared as ArrayList rather than List, so the setter accepts only an ArrayList and
     * callers get an ArrayList back. It is null until set.
     */
    private ArrayList<GuaranteeFreeItems> items;
    private int page;
    private int totalNum;

    public int getCount() {
        return this.count;
    }

    public ArrayList<GuaranteeFreeItems> getItems() {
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

    public void setItems(ArrayList<GuaranteeFreeItems> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
