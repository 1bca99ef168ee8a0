package com.zx.chuaweiwlpt.bean;

/**
 * One item of GoodsBiddContentBean. No code reads any field of it, so it carries none.
 */
public class GoodsBiddContentItemBean {
}
