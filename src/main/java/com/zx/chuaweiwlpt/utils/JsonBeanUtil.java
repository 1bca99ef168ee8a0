/*
 * Converts between org.json data and bean objects. toBean builds an instance by reflection and
 * copies each same-named JSON value into the class's declared fields. It converts each value by
 * the field's type and parses date strings through parseDate. The two list readers apply toBean to
 * every element of an array. The two writers go the other way: they serialize a bean list with
 * Gson and reparse the text as a JSONArray.
 */
package com.zx.chuaweiwlpt.utils;

import android.annotation.SuppressLint;

import com.google.gson.Gson;
import com.zx.chuaweiwlpt.bean.EndGoodsContentBean;
import com.zx.chuaweiwlpt.bean.LoadGoodsContentBean;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * json解析
 */

public class JsonBeanUtil {

	/**
	 * Needs an accessible no-argument constructor. Only fields declared on t itself are filled,
	 * not inherited ones. A key that is absent or JSON null leaves its field at the constructor's
	 * value.
	 */
	public static <T> T toBean(JSONObject jsonObject, Class<T> t)
			throws IllegalAccessException, InstantiationException {
		T obj = t.newInstance();
		Field[] fields = t.getDeclaredFields();
		for (Field field : fields) {
			Class<?> fieldType = field.getType();
			String fieldName = field.getName();

			// setAccessible lets private bean fields be written.
			field.setAccessible(true);// 不检查访问权限

			if (jsonObject.isNull(fieldName)) {
				continue;
			}

			if (fieldType == String.class) {
				field.set(obj, jsonObject.optString(fieldName));
			} else if ((fieldType == int.class) || (fieldType == Integer.class)) {
				field.set(obj, jsonObject.optInt(fieldName));
			} else if ((fieldType == long.class) || (fieldType == Long.class)) {
				field.set(obj, jsonObject.optLong(fieldName));
			} else if ((fieldType == float.class) || (fieldType == Float.class)) {
				// Floats pass through double and are then narrowed, so any precision beyond float
				// is lost.
				field.set(obj, (float) jsonObject.optDouble(fieldName));
			} else if ((fieldType == double.class)
					|| (fieldType == Double.class)) {
				double ds = jsonObject.optDouble(fieldName);
				
				LogUtil.error("fieldName", fieldName);

				field.set(obj, ds);
			} else if ((fieldType == Date.class)
					|| (fieldType == java.sql.Date.class)) {
				// A date comes from the raw value's string form. A value of unsupported length, or
				// one that fails to parse, gives null, and null is stored as is.
				Date d = parseDate(jsonObject.opt(fieldName));
				field.set(obj, (d != null && fieldType == java.sql.Date.class)
						? new java.sql.Date(d.getTime()) : d);
			} else if ((fieldType == byte.class) || (fieldType == Byte.class)) {
				field.set(obj, (byte) jsonObject.optInt(fieldName));
			} else if (fieldType == List.class) {
				// TODO list类型的处理
			} else {
				// Any other field type gets the raw JSON value, so that value's runtime class must
				// be assignable to the field, or set throws.
				field.set(obj, jsonObject.opt(fieldName));
			}

		}
		return obj;
	}

	@SuppressLint("SimpleDateFormat")
	private static Date parseDate(Object obj) {
		SimpleDateFormat sdf = new SimpleDateFormat();
		Date date = new Date();
		String value = obj.toString();
		int length = value.length();
		// The pattern is chosen by string length: 10 is date only, 16 adds hours and minutes, and
		// 19 adds seconds.
		switch (length) {
		case 10:
			sdf.applyPattern("yyyy-MM-dd");
			break;
		case 16:
			sdf.applyPattern("yyyy-MM-dd HH:mm");
			break;
		case 19:
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
			break;
		// A 21-character value also uses the seconds pattern. parse(String) reads from the start
		// of the text and ignores the two trailing characters.
		case 21:
			sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
			break;
		default:
			return null;
		}
		try {
			date = sdf.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
		return date;
	}

	public static List<LoadGoodsContentBean> toLoadGoodsList(JSONArray array) {
		int len = array.length();
		List<LoadGoodsContentBean> list = new ArrayList<LoadGoodsContentBean>(
				len);
		for (int i = 0; i < len; i++) {
			// optJSONObject gives null for an element that is not an object. toBean then throws,
			// and the catch skips that element, so the list can be shorter than the array.
			JSONObject json = array.optJSONObject(i);
			try {
				LoadGoodsContentBean bean = toBean(json,
						LoadGoodsContentBean.class);
				list.add(bean);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		return list;
	}

	/**
	 * 集合 转 jsonarray
	 * @param list
	 * @return
	 */
	public static JSONArray loadGoodsToJsonArray(List<LoadGoodsContentBean> list) {
		Gson gson = new Gson();
		String json = gson.toJson(list);
		JSONArray jsonArray = null;
		try {
			// If Gson's output cannot be reparsed, the result is null.
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

	public static List<EndGoodsContentBean> toEndGoodsList(JSONArray array) {
		// Uses the same skip rule as the load list: elements that fail conversion are left out.
		int len = array.length();
		List<EndGoodsContentBean> list = new ArrayList<EndGoodsContentBean>(len);
		for (int i = 0; i < len; i++) {
			JSONObject json = array.optJSONObject(i);
			try {
				EndGoodsContentBean bean = toBean(json,
						EndGoodsContentBean.class);
				list.add(bean);
			} catch (Exception e) {
				e.printStackTrace();
				continue;
			}
		}
		return list;
	}

	/**
	 * 集合 转 jsonarray
	 * 
	 * @param list
	 * @return
	 */
	public static JSONArray endGoodsToJsonArray(List<EndGoodsContentBean> list) {

		Gson gson = new Gson();
		String json = gson.toJson(list);
		JSONArray jsonArray = null;
		try {
			jsonArray = new JSONArray(json);
		} catch (JSONException e) {
			e.printStackTrace();
		}

		return jsonArray;
	}

}
