package com.zx.chuaweiwlpt.bean;

/**
 * 获取短信验证码 (300030) 的返回, 只读 status 和 message.
 */
public class ReceiveAuthCodeBean extends BaseResponseBean {
}
