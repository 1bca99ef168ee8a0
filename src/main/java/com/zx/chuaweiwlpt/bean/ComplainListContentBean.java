/*
 * Holds one page of complaint list items together with paging data (page, count, totalNum and
 * hasNext), all public and each set on its own.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class ComplainListContentBean {

    public List<ComplainListContentItemBean> items;

    public int count;

    public int page;

    public int totalNum;

    /**
     * hasNext is stored as given, not worked out from page, count and totalNum, so a pager should
     * read it rather than recompute it.
     */
    public boolean hasNext;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, so changes made through it change this bean; the result is
     * null if the list was never set.
     */
    public List<ComplainListContentItemBean> getItems() {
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

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public void setItems(List<ComplainListContentItemBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
