package com.zx.chuaweiwlpt.widget.addresspicker;

import com.zx.chuaweiwlpt.bean.CityInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 功能：省市区列表工具
 * Turns the area lists grouped by parent id into the names of one parent's children, and keeps
 * the name → id map of the cities and of the counties last loaded.
 */
public class AddressPicker {

	private static AddressPicker instance;

	/** 最近一次加载的区县：名称 → id */
	public HashMap<String, String> countyIdMap = new HashMap<String, String>();
	/** 最近一次加载的城市：名称 → id */
	private HashMap<String, String> cityIdMap = new HashMap<String, String>();

	public static synchronized AddressPicker getInstance() {
		if (instance == null) {
			instance = new AddressPicker();
		}
		return instance;
	}

	/** 某省下的城市名称，同时填充城市 名称→id */
	public ArrayList<String> getCityNames(HashMap<String, List<CityInfo>> cityMap, String provinceId) {
		return fill(cityMap, provinceId, cityIdMap);
	}

	public ArrayList<String> loadCities(HashMap<String, List<CityInfo>> cityMap, String provinceId) {
		return fill(cityMap, provinceId, cityIdMap);
	}

	/** 某市下的区县名称，同时填充 countyIdMap */
	public ArrayList<String> getCountyNames(HashMap<String, List<CityInfo>> countyMap, String cityId) {
		return fill(countyMap, cityId, countyIdMap);
	}

	public ArrayList<String> loadCounties(HashMap<String, List<CityInfo>> countyMap, String cityId) {
		return fill(countyMap, cityId, countyIdMap);
	}

	public HashMap<String, String> getNameIdMap() {
		return cityIdMap;
	}

	public HashMap<String, String> getCityIdMap() {
		return cityIdMap;
	}

	public HashMap<String, String> getRegionCodeMap() {
		return cityIdMap;
	}

	private ArrayList<String> fill(HashMap<String, List<CityInfo>> map, String parentId, HashMap<String, String> idMap) {
		ArrayList<String> names = new ArrayList<String>();
		idMap.clear();
		List<CityInfo> list = map == null ? null : map.get(parentId);
		if (list != null) {
			for (CityInfo info : list) {
				names.add(info.getName());
				idMap.put(info.getName(), info.getId());
			}
		}
		return names;
	}
}
