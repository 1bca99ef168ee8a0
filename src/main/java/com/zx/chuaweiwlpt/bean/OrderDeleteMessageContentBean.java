/*
 * Holds the reply to an order delete as two Strings, flag and sucInfo, each null until set.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 删除订单信息的返回数据类
 */
public class OrderDeleteMessageContentBean {

    private String flag;
    private String sucInfo;

    public String getFlag() {
        return flag;
    }

    public String getSucInfo() {
        return sucInfo;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public void setSucInfo(String sucInfo) {
        this.sucInfo = sucInfo;
    }
}
