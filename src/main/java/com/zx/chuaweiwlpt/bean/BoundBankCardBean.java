/*
 * Response wrapper adding a bound bank card payload to BaseResponseBean, exposed as a public field
 * and through accessors.
 */
package com.zx.chuaweiwlpt.bean;

public class BoundBankCardBean extends BaseResponseBean
{
	public BoundBankCardContentBean content;

	public BoundBankCardContentBean getContent()
	{
		return content;
	}

	public void setContent(BoundBankCardContentBean content)
	{
		this.content = content;
	}
}
