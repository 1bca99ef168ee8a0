package com.zx.chuaweiwlpt.bean;

/**
 * FlagBean 的 content: flag 为 Y 表示操作成功 (320071-320075).
 */
public class FlagContentBean {
    private String flag;//Y 成功

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }
}
