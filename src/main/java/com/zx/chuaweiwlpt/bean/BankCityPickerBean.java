/*
 * Response wrapper adding a city list payload to BaseResponseBean, reachable through the public
 * content field or its accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class BankCityPickerBean extends BaseResponseBean
{
	public BankCityPickerContentBean content;

	public BankCityPickerContentBean getContent()
	{
		return content;
	}

	public void setContent(BankCityPickerContentBean content)
	{
		this.content = content;
	}
}
