/*
 * Wraps one DistributionStationContentBean as content on top of BaseResponseBean; content is
 * public, so callers may bypass the accessors.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 配送站实体类
 */
public class DistributionStationBean extends BaseResponseBean {
    public DistributionStationContentBean content;

    public DistributionStationContentBean getContent() {
        return content;
    }

    public void setContent(DistributionStationContentBean content) {
        this.content = content;
    }
}
