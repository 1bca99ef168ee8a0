package com.zx.chuaweiwlpt.bean;

/**
 * 删除推送消息的bean
 */
public class DeletePushInfoContentBean {
}
