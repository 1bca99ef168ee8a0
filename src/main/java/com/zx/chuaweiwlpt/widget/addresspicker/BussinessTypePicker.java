/*
 * Specializes BaseTypePicker only by forwarding its constructor arguments and answering getType
 * with the fixed key ACCOUNT_DETAILS_BUSINESS_NUMBER.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 商户流水业务类型picker
 */
public class BussinessTypePicker extends BaseTypePicker {


	public BussinessTypePicker(Context context,
							   AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return "ACCOUNT_DETAILS_BUSINESS_NUMBER";
	}



}
