/*
 * Holds a list of BankCityInfo entries together with a separate total count.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class BankCityPickerContentBean
{
	private List<BankCityInfo> items;

	/**
	 * Stored independently of items, so it can differ from items.size(); defaults to 0 when never
	 * set.
	 */
	private int totalNum;

	public List<BankCityInfo> getItems()
	{
		return items;
	}

	public int getTotalNum()
	{
		return totalNum;
	}

	public void setItems(List<BankCityInfo> items)
	{
		this.items = items;
	}

	public void setTotalNum(int totalNum)
	{
		this.totalNum = totalNum;
	}
}
