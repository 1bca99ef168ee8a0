package com.zx.chuaweiwlpt.bean;

/**
 * 接口返回的公共部分: status (200 成功, 501 业务错误, 500 服务器错误) 和 message.
 */
public class BaseResponseBean {

    public int status;

    public String message;

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
