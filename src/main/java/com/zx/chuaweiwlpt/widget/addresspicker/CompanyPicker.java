/*
 * Specializes BaseCompanyPicker only by forwarding its constructor arguments; its getType returns
 * null instead of a type key.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 公司picker
 */
public class CompanyPicker extends BaseCompanyPicker {


	public CompanyPicker(Context context,
						 AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return null;
	}



}
