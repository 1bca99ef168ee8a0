/*
 * One page of evaluation results: the items list plus page number, page size, total count and a
 * hasNext flag. The class only stores these values and checks nothing. It does not check that
 * items holds at most count entries or that hasNext agrees with page and totalNum.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * {"content":{"hasNext":false,"items":[{"cmtDate":"20180126","cmtDateStr":"2018/01/26","cmtDesc":"很好的货主","cmtGrade":"3"}
 * ,{"cmtDate":"20180126","cmtDateStr":"2018/01/26","cmtDesc":"特殊的三个货主的货主","cmtGrade":"3"}]}}
 */

public class AppraiseManagerContentBean {
    /**
     * 当前页
     */
    private int page;

    /**
     * 一页显示的数量
     */
    private int count;

    /**
     * 是否还有
     */
    private boolean hasNext;

    /**
     * 评价内容
     */
    private List<AppraiseManagerContentItemBean> items;
    /**
     * 总条数
     */
    private int totalNum;

    public int getCount() {
        return count;
    }

    /**
     * Returns the stored list itself, or null when no items were set, so callers iterating it need
     * a null check.
     */
    public List<AppraiseManagerContentItemBean> getItems() {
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

    public void setItems(List<AppraiseManagerContentItemBean> items) {
        this.items = items;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
