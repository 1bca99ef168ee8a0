/*
 * Response wrapper for address management: content holds one page of CityInfo entries with the
 * rows per page and the total count.
 */
package com.zx.chuaweiwlpt.bean;

import java.util.List;

/**
 * 地址管理信息
 */
public class AddressInfo extends BaseResponseBean {

    //响应 content内容
    public AddressInfoContentBean content;

    public AddressInfoContentBean getContent() {
        return content;
    }

    public void setContent(AddressInfoContentBean content) {
        this.content = content;
    }

    /**
     * Non-static inner class, so creating one directly needs an enclosing AddressInfo. items reads
     * as null and both counts read as 0 until set.
     */
    public class AddressInfoContentBean {
        private List<com.zx.chuaweiwlpt.bean.CityInfo> items;

        private int numRows;
        private int totalNum;

        public List<com.zx.chuaweiwlpt.bean.CityInfo> getItems() {
            return items;
        }

        public void setItems(List<com.zx.chuaweiwlpt.bean.CityInfo> items) {
            this.items = items;
        }

        public int getNumRows() {
            return numRows;
        }

        public void setNumRows(int numRows) {
            this.numRows = numRows;
        }

        public int getTotalNum() {
            return totalNum;
        }

        public void setTotalNum(int totalNum) {
            this.totalNum = totalNum;
        }
    }

}
