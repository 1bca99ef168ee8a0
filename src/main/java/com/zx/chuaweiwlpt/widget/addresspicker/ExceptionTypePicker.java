/*
 * Specializes BaseTypePicker only by forwarding its constructor arguments and answering getType
 * with the fixed key RECRIVE_ORDER_PROBLEM_TYPE.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 收单问题类型picker
 */
public class ExceptionTypePicker extends BaseTypePicker {


	public ExceptionTypePicker(Context context,
							   AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return "RECRIVE_ORDER_PROBLEM_TYPE";
	}
}
