/*
 * Stores one page of MyAttentionContentItemBean entries plus paging counters. Each value is kept
 * exactly as set and is never checked against the others.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class MyAttentionContentBean {
    private int count;
    private boolean hasNext;
    /**
     * 关注的对象列表bean
     */
    private List<MyAttentionContentItemBean> items;
    /**
     * page, totalNum and count default to 0 and hasNext defaults to false until set, so an
     * unfilled instance reads as page 0 with no next page.
     */
    private int page;
    private int totalNum;

    public int getCount() {
        return this.count;
    }

    public List<MyAttentionContentItemBean> getItems() {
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

    public void setItems(List<MyAttentionContentItemBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }

}
