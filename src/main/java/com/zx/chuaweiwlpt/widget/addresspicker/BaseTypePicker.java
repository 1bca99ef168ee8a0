package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zx.chuaweiwlpt.cache.ConfigStore;

import java.util.HashMap;
import java.util.Map;

/**
 * 功能：单列类型选择器
 * One wheel over the names of the static code type getType() (SysStaticData.db through
 * ConfigStore), loaded when the view is built.
 */
public abstract class BaseTypePicker extends LinearLayout {

	/** 滚动选择器 */
	private ScrollerNumberPicker typePicker;
	/** 名称 → 代码 */
	private HashMap<String, String> mapValue;

	public BaseTypePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		mapValue = ConfigStore.getInstance(context).getConfigMap(getType());
		typePicker = new ScrollerNumberPicker(context);
		typePicker.setData(ConfigStore.getInstance(context).getList(getType()));
		addView(typePicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 类型代码 (codeType) */
	public abstract String getType();

	/** 返回选中的名称 */
	public String getSelectedText() {
		return typePicker.getSelectedText();
	}

	/** 名称到代码的映射 */
	public Map<String, String> getMapValue() {
		return mapValue;
	}
}
