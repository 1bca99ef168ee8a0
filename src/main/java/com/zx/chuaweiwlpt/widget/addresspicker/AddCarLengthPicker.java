/*
 * Specializes BaseTypePicker only by passing its constructor arguments through and answering
 * getType with the fixed key VEHICLE_LENGTH.
 */
package com.zx.chuaweiwlpt.widget.addresspicker;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加车长度picker
 */
public class AddCarLengthPicker extends BaseTypePicker {


    public AddCarLengthPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public String getType() {
        return "VEHICLE_LENGTH";
    }

}
