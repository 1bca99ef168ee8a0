/*
 * Response wrapper adding a car detail list payload to BaseResponseBean, exposed as a public field
 * and through accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class CarDetailBean extends BaseResponseBean
{
	public CarDetailContentBean content;

	public CarDetailContentBean getContent()
	{
		return content;
	}

	public void setContent(CarDetailContentBean content)
	{
		this.content = content;
	}
}
