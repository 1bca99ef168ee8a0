package com.zx.chuaweiwlpt.bean;

/**
 * 只带 info 的 content: info 为 Y 表示成功 (InfoBean, ComplainResultBean, CoupleBackBean).
 */
public class InfoContentBean {
    private String info;

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
