/*
 * Specializes BaseTypePicker only by forwarding its constructor arguments and answering getType
 * with the fixed key PACKGE_WAY.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加车增值服务
 */
public class AddedServicesPicker extends BaseTypePicker {


	public AddedServicesPicker(Context context,
							   AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public String getType() {
		return "PACKGE_WAY";
	}



}
