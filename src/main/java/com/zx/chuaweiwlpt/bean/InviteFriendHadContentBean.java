/*
 * One page of invite records with its paging data: count, page, totalNum and the hasNext flag,
 * plus the items list.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class InviteFriendHadContentBean {

    private int count;
    /**
     * The boolean getter is named isHasNext, following the is-prefix form for a field called
     * hasNext.
     */
    private boolean hasNext;
    private int page;
    private int totalNum;

    /**
     * items is null until set; getItems returns the stored list itself, so changes made through it
     * show in this bean.
     */
    private List<InviteFriendHadItemBean> items;

    public int getCount() {
        return count;
    }

    public List<InviteFriendHadItemBean> getItems() {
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

    public void setItems(List<InviteFriendHadItemBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
