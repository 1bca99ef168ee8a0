package com.zx.chuaweiwlpt.bean;

/**
 * IdentifyOldPasswordBean 的 content: flag 为 Y 表示原支付密码正确 (30002).
 */
public class IdentifyOldPasswordContentBean {
    private String flag;//Y 成功

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
