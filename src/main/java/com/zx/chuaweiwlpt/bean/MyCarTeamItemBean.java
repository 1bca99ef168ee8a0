/*
 * Holds one page of fleet entries: the page number, a count, the total, whether a further page
 * exists, and the entries themselves.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class MyCarTeamItemBean {
    private int count;
    private int page;
    private boolean hasNext;
    private int totalNum;
    private List<MyCarTeamContentBean> items;

    public int getCount() {
        return count;
    }

    /**
     * The list is read and written through getList and setList, although the field is named items;
     * it is null until setList is called.
     */
    public List<MyCarTeamContentBean> getList() {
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

    public void setList(List<MyCarTeamContentBean> list) {
        this.items = list;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
