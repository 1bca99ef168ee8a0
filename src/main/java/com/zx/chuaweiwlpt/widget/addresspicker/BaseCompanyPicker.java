package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zx.chuaweiwlpt.cache.ConfigStore;

import java.util.ArrayList;

/**
 * 功能：单列列表选择器
 * One wheel over a list of names given by setCompanyList; when getType() names a static code type
 * its names are shown until a list is given.
 */
public abstract class BaseCompanyPicker extends LinearLayout {

	/** 滚动选择器 */
	private ScrollerNumberPicker companyPicker;

	public BaseCompanyPicker(Context context, AttributeSet attrs) {
		super(context, attrs);
		companyPicker = new ScrollerNumberPicker(context);
		if (getType() != null) {
			companyPicker.setData(ConfigStore.getInstance(context).getList(getType()));
		}
		addView(companyPicker, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 类型代码 (codeType)，可为 null */
	public abstract String getType();

	/** 设置要选择的名称列表 */
	public void setCompanyList(ArrayList<String> companys) {
		companyPicker.setData(companys);
	}

	/** 返回选中的名称 */
	public String getSelectedText() {
		return companyPicker.getSelectedText();
	}
}
