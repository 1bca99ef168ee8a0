/*
 * Response wrapper adding a vehicle authentication payload to BaseResponseBean; content is public,
 * so the accessors are optional.
 */
package com.zx.chuaweiwlpt.bean;

public class AuthenCarBean extends BaseResponseBean
{
	public AuthenCarContentBean content;

	public AuthenCarContentBean getContent()
	{
		return content;
	}

	public void setContent(AuthenCarContentBean content)
	{
		this.content = content;
	}
}
