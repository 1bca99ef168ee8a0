package com.zx.chuaweiwlpt.bean;

/**
 * LoginOutInBean 的 content: flag 为 Y 表示已退出 (300003).
 */
public class LoginOutInContentBean {
    private String flag;//Y 成功

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
