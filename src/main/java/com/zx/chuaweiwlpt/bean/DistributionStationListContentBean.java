/*
 * Pairs a list of station records with a separate totalNum count.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

public class DistributionStationListContentBean {
   private List<DistributionStationContentBean> items;
    /**
     * totalNum is not derived from items.size(). It starts at 0 while items starts as null, so a
     * response without a list reports 0 here but null from getItems.
     */
    private int totalNum;

    public List<DistributionStationContentBean> getItems() {
        return items;
    }

    public int getTotalNum() {
        return totalNum;
    }

    public void setItems(List<DistributionStationContentBean> items) {
        this.items = items;
    }

    public void setTotalNum(int totalNum) {
        this.totalNum = totalNum;
    }
}
