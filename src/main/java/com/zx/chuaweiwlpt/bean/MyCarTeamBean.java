/*
 * Wraps one MyCarTeamItemBean as the private content of a BaseResponseBean subclass, reached only
 * through its getter and setter.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 响应结构：searchRelatedCarTeam
 */
public class MyCarTeamBean extends BaseResponseBean {
	private MyCarTeamItemBean content;

	public MyCarTeamItemBean getContent() {
		return this.content;
	}

	public void setContent(MyCarTeamItemBean content) {
		this.content = content;
	}
}
