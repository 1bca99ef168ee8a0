/*
 * Response wrapper adding a basic account info payload to BaseResponseBean, exposed as a public
 * field and through accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class BasicInfoBean extends BaseResponseBean
{
	public BasicInfoContentBean content;

	public BasicInfoContentBean getContent()
	{
		return content;
	}

	public void setContent(BasicInfoContentBean content)
	{
		this.content = content;
	}
}
