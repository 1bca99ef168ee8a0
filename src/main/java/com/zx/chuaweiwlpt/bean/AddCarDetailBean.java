/*
 * Response wrapper for an automatically added vehicle; its public content field holds the returned
 * vehicle details.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * @Description: 自动添加车辆，返回车辆信息
 */
public class AddCarDetailBean extends BaseResponseBean {

    //响应 content内容
    public AddCarDetailContentBean content;

    public AddCarDetailContentBean getContent() {
        return content;
    }

    public void setContent(AddCarDetailContentBean content) {
        this.content = content;
    }

}
