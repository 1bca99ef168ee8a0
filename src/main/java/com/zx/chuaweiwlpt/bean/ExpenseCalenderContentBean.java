/*
 * Holds one page of expense entries with its paging data. Every value is stored as given, and
 * count, totalNum and hasNext are never computed from items.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.ArrayList;

public class ExpenseCalenderContentBean {

    private int count;
    /**
     * info starts as an empty string rather than null, unlike items, which stays null until set;
     * setInfo can still store null.
     */
    private String info = "";
    //        	返回数据集

    private ArrayList<ExpenseCalenderItem> items;


    public int getCount() {
        return count;
    }

    public String getInfo() {
        return info;
    }

    /**
     * Returns the same ArrayList that was set, so changes made through it show up in this bean.
     */
    public ArrayList<ExpenseCalenderItem> getItems() {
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

    public void setInfo(String info) {
        this.info = info;
    }

    public void setItems(ArrayList<ExpenseCalenderItem> items) {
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

    //    page	int	当前请求的页码
    private int page;
    //    totalNum	int	总条数，长度
    private int totalNum;
    //            hasNext	boolean	      是否还有下一页
    private boolean hasNext;
}
