/*
 * A single-column wheel over the names of static code type USER_TYPE, filled through
 * BaseTypePicker.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 用户类型picker (注册)
 */
public class UserTypePicker extends BaseTypePicker {

	public UserTypePicker(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return "USER_TYPE";
	}
}
