package com.zx.chuaweiwlpt.bean;

/**
 * AddCarDetailBean 的 content, 没有被读取的字段.
 */
public class AddCarDetailContentBean {
}
