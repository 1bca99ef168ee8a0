/*
 * Wraps a DistributionStationListContentBean page of stations as public content on top of
 * BaseResponseBean, so content can also be set directly.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 配送站列表实体类
 */
public class DistributionStationListBean extends BaseResponseBean {
    public DistributionStationListContentBean content;

    public DistributionStationListContentBean getContent() {
        return content;
    }

    public void setContent(DistributionStationListContentBean content) {
        this.content = content;
    }
}
