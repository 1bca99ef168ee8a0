package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * One page of order list results. page, totalNum and count read 0 when unset. items stays null
 * until set, and getItems hands back the stored list itself.
 */
public class OrderListContentBean {

	private int page;
	private int totalNum;
	private List<OrderListItemBean> items;
	private int count;
	private boolean hasNext;

	public int getCount() {
		return count;
	}

	/**
	 * @return the page
	 */
	public int getPage() {
		return page;
	}

	/**
	 * @param page
	 *            the page to set
	 */
	public void setPage(int page) {
		this.page = page;
	}

	/**
	 * @return the totalNum
	 */
	public int getTotalNum() {
		return totalNum;
	}

	/**
	 * @param totalNum
	 *            the totalNum to set
	 */
	public void setTotalNum(int totalNum) {
		this.totalNum = totalNum;
	}

	/**
	 * @return the items
	 */
	public List<OrderListItemBean> getItems() {
		return items;
	}

	/**
	 * @param items
	 *            the items to set
	 */
	public void setItems(List<OrderListItemBean> items) {
		this.items = items;
	}

	public void setCount(int count) {
		this.count = count;
	}

	/**
	 * This accessor is named isHasNext, so the bean property name is hasNext.
	 */
	public boolean isHasNext() {
		return hasNext;
	}

	public void setHasNext(boolean hasNext) {
		this.hasNext = hasNext;
	}

}
