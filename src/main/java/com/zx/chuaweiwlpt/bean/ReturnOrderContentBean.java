/*
 * Wraps one list of item beans. The setter keeps the given list itself, so later changes to that
 * list show through getItems, which may return null.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class ReturnOrderContentBean {

	private List<ReturnOrderContentItemBean> items;

	public List<ReturnOrderContentItemBean> getItems() {
		return items;
	}

	public void setItems(List<ReturnOrderContentItemBean> items) {
		this.items = items;
	}
	
	
	
}
