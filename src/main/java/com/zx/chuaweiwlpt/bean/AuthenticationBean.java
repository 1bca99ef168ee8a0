/*
 * Response wrapper whose content is one authentication entry holding an id, a name and a flag, all
 * as text.
 */
package com.zx.chuaweiwlpt.bean;

public class AuthenticationBean extends BaseResponseBean
{
	/**
	 * A non-static inner class, so each instance is bound to an enclosing AuthenticationBean and
	 * cannot be created without one.
	 */
	public class AuthenticationContentBean
	{
		public String authId;// 认证ID
		public String authName;// 认证名称
		public String isAuth;// 是否已认证

		public String getAuthId()
		{
			return authId;
		}

		public String getAuthName()
		{
			return authName;
		}

		public String getIsAuth()
		{
			return isAuth;
		}

		public void setAuthId(String authId)
		{
			this.authId = authId;
		}

		public void setAuthName(String authName)
		{
			this.authName = authName;
		}

		public void setIsAuth(String isAuth)
		{
			this.isAuth = isAuth;
		}

		/**
		 * Prints name, then id, then flag; a null field prints as null.
		 */
		@Override
		public String toString()
		{
			return "AuthenticationContentBean [authName=" + authName + ", authId=" + authId + ", isAuth=" + isAuth + "]";
		}

	}

	public AuthenticationContentBean content;

	public AuthenticationContentBean getContent()
	{
		return content;
	}

	public void setContent(AuthenticationContentBean content)
	{
		this.content = content;
	}
}
