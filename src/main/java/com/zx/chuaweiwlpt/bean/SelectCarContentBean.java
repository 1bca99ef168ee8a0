/*
 * Holds one page of results: the item list plus the paging numbers count, page and totalNum and a
 * hasNext flag.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class SelectCarContentBean {

	
	/**
	 * 总数量
	 */
	private int count;
	
	/**
	 * Nothing derives this from page and totalNum, so it can disagree with them; its getter is
	 * isHasNext, which gives the bean property name hasNext.
	 */
	private boolean hasNext;
	
	private List<SelectCarContentItemBean> items;
	
	/**
	 * 当前页码 
	 */
	private int page;
	
	/**
	 * 总页数
	 */
	private int totalNum;

	public int getCount() {
		return count;
	}

	/**
	 * Returns the list as stored, or null if it was never set.
	 */
	public List<SelectCarContentItemBean> getItems() {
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

	public void setItems(List<SelectCarContentItemBean> items) {
		this.items = items;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}
	
	
}
