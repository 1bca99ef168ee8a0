/*
 * Extends BaseResponseBean with a single PostPhotoBean payload, available as a public field and
 * through accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 图片上传接口类<br>
 */
public class PhotoBean extends BaseResponseBean {

	public PostPhotoBean content;

	public PostPhotoBean getContent() {
		return content;
	}

	public void setContent(PostPhotoBean content) {
		this.content = content;
	}
}
