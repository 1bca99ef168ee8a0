package com.zx.chuaweiwlpt.bean;

/**
 * 接收消息开关 (100008) 的 content, 只判断是否为空.
 */
public class RecMessContentBean {
}
