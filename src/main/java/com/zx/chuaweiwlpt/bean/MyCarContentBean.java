/*
 * Holds one page of CarItemBean entries with paging counters, each stored as given.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 这是getMyCar中的content类
 */
public class MyCarContentBean {
	private int count;
	// 判断是否有下一页
	private boolean hasNext;
	/**
	 * Stored by reference; null until setList runs.
	 */
	private List<CarItemBean> items;
	private int page;
	private int totalNum;

	public int getCount() {
		return this.count;
	}

	/**
	 * Named getList although it returns items, so code reaching the list must use getList and
	 * setList; there is no getItems.
	 */
	public List<CarItemBean> getList() {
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

	public void setList(List<CarItemBean> items) {
		this.items = items;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

}
