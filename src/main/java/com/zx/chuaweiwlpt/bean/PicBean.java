package com.zx.chuaweiwlpt.bean;

/**
 * 提交的图片 (imagesArray 的一项): id 为上传返回的 flowId, url 为 picUrl.
 */
public class PicBean {
    private String id;
    private String url;

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
