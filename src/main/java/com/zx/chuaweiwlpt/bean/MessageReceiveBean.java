/*
 * Holds a title, a description and a nested MessageReceiveItemBean. The fields are public, so the
 * getters and direct field access read the same storage.
 */
package com.zx.chuaweiwlpt.bean;

import java.io.Serializable;

/**
 * 通知消息透传过来的数据，解析的Json类
 */
public class MessageReceiveBean implements Serializable {

	public String title;
	public String description;
	public MessageReceiveItemBean custom_content;

	public MessageReceiveItemBean getCustom_content() {
		return this.custom_content;
	}

	public String getDescription() {
		return this.description;
	}

	public String getTitle() {
		return this.title;
	}

	public void setCustom_content(MessageReceiveItemBean custom_content) {
		this.custom_content = custom_content;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	@Override
	public String toString() {
		// custom_content is printed through its own toString, which MessageReceiveItemBean does
		// not override. It therefore shows the default class-and-hash form, or null when unset.
		return "MessageReceiveBean [title=" + this.title + ", description="
				+ this.description + ", custom_content=" + this.custom_content
				+ "]";
	}

}
