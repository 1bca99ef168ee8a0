/*
 * Specializes BaseTypePicker only by forwarding its constructor arguments and returning the fixed
 * key PAY_WAY from getType.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 付款方式picker
 */
public class PayWayPicker extends BaseTypePicker {


	public PayWayPicker(Context context,
						AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return "PAY_WAY";
	}



}
