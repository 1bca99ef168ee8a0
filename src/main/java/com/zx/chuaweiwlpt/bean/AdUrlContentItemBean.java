/*
 * Describes one home-page ad: the image path, the detail page URL, the article type and a sort
 * value.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * Description: 首页url item
 */
public class AdUrlContentItemBean {

    // 网址图片路径
    private String adPicUrl;
    // 网址详细Url
    private String adDetailsUrl;
    // 文章类型
    private int adType;
    // 排序字段
    private String sort;

    public String getAdDetailsUrl() {
        return adDetailsUrl;
    }

    public String getAdPicUrl() {
        return adPicUrl;
    }

    public int getAdType() {
        return adType;
    }

    /**
     * The sort value is kept as text and nothing here orders entries by it; adType reads as 0 when
     * unset.
     */
    public String getSort() {
        return sort;
    }

    public void setAdDetailsUrl(String adDetailsUrl) {
        this.adDetailsUrl = adDetailsUrl;
    }

    public void setAdPicUrl(String adPicUrl) {
        this.adPicUrl = adPicUrl;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setSort(String sort) {
        this.sort = sort;
    }
}
