/*
 * Holds a list of CarDetailContentItemBean entries and a total count.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class CarDetailContentBean
{
	private List<CarDetailContentItemBean> items;
	/**
	 * Set independently of items, so it may not equal items.size(); 0 when never set.
	 */
	private int totalNum;

	/**
	 * Returns the stored list itself, so changes a caller makes to it show in this bean.
	 */
	public List<CarDetailContentItemBean> getItems()
	{
		return items;
	}

	public int getTotalNum()
	{
		return totalNum;
	}

	public void setItems(List<CarDetailContentItemBean> items)
	{
		this.items = items;
	}

	public void setTotalNum(int totalNum)
	{
		this.totalNum = totalNum;
	}
}
