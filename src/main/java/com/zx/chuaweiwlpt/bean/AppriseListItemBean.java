/*
 * Response wrapper whose content field holds the order item data shown in the sample above. It
 * adds only that field and its accessors to BaseResponseBean.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * {"code":0,"msgStr":"success","content":{"orderDate":"2017-11-26",
 * "items":[{"scheLived":"Y","itemNo":1,"originManPhone":"13800000003","trailerprehypQty":5,"itemId":"364164","originMan":"13800000003","prehypQty":5,
 * "prehypUnitName":"包","trailerno":"抚A12312","transportType":"3","trailerense":15
 *
 * }],"orderInsert":"2002332234","orderItemInsert":"1144"}}
 */

public class AppriseListItemBean extends BaseResponseBean {
    public AppriseListItemContentBean content;

    public AppriseListItemContentBean getContent() {
        return content;
    }

    public void setContent(AppriseListItemContentBean content) {
        this.content = content;
    }
}
