/*
 * Stores one page of MessageItemBean results together with its paging counters. Each value is kept
 * exactly as given and is never checked against the others.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 响应结构：AppInterface@messageQuery
 */
public class MessageContentBean {

	private int count;
	private boolean hasNext;
	/**
	 * Kept by reference and null until setItems runs, so callers must check for null before
	 * iterating.
	 */
	private List<MessageItemBean> items;
	private int page;
	private int totalNum;

	public int getCount() {
		return this.count;
	}

	public List<MessageItemBean> getItems() {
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

	public void setItems(List<MessageItemBean> items) {
		this.items = items;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

}
