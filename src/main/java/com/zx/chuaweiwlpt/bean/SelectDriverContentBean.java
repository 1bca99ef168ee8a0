/*
 * Holds two independent text fields, the driver's name and a message, each with a getter and
 * setter and no checks.
 */
package com.zx.chuaweiwlpt.bean;

/**
 * 按手机号查司机 (10024) 的 content: 司机姓名和提示信息.
 */
public class SelectDriverContentBean {
    private String userName;
    private String message;

    public String getUserName() {
        return userName;
    }

    public String getMessage() {
        return message;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
