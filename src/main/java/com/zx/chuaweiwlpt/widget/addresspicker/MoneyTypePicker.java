/*
 * Specializes BaseTypePicker only by forwarding its constructor arguments and returning the fixed
 * key COST_TYPE from getType.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 费用类型picker
 */
public class MoneyTypePicker extends BaseTypePicker {


	public MoneyTypePicker(Context context,
						   AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return "COST_TYPE";
	}
}
