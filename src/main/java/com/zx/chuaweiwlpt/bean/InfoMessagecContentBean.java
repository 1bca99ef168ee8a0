package com.zx.chuaweiwlpt.bean;

/**
 * 添加司机 (40007) 的 content: info 为 Y 表示成功, message 为提示信息.
 */
public class InfoMessagecContentBean {
    private String info;
    private String message;

    public String getInfo() {
        return info;
    }

    public String getMessage() {
        return message;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
