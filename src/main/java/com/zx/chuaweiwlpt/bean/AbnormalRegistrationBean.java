package com.zx.chuaweiwlpt.bean;

/**
 * 运单异常登记 (320050) 的返回, 只读 status 和 message.
 */
public class AbnormalRegistrationBean extends BaseResponseBean {
}
