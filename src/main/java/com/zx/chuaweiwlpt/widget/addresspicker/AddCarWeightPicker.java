/*
 * Specializes BaseTypePicker only by forwarding its constructor arguments and answering getType
 * with the fixed key VEHICLE_LOAD.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加车载重
 */
public class AddCarWeightPicker extends BaseTypePicker {


    public AddCarWeightPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getType() {
        return "VEHICLE_LOAD";
    }

}
