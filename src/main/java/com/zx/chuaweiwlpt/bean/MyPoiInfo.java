package com.zx.chuaweiwlpt.bean;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

/**
 * 可序列化的PoiInfo
 */

public class MyPoiInfo extends PoiInfo implements Serializable {
}
