package com.zx.chuaweiwlpt.bean;

/**
 * 异常处理记录List
 * <p>
 *  String CreateDate 时间
 *  String DamageNumber 坏货数量
 *  String PoorNumber 差货数量
 *  String Notes 备注
 *  Array imagesArray 图片数组
 */
public class AbnormalWayBean extends BaseResponseBean {
    //响应 content内容
    private AbnormalWayItemBean content;

    /**
     * Returns the page of records; the list itself is AbnormalWayItemBean.items.
     */
    public AbnormalWayItemBean getContent() {
        return content;
    }

    public void setContent(AbnormalWayItemBean content) {
        this.content = content;
    }
}
