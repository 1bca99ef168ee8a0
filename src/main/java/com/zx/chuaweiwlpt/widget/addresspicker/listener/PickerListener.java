/*
 * Callback that receives the item a picker has chosen.
 */
package com.zx.chuaweiwlpt.widget.addresspicker.listener;

/**
 * 选择器选中回调
 */
public interface PickerListener {
	void onPicked(String item);
}
