/*
 * An ImageView that crops its image to fill itself and sets its height to its measured width, so
 * it always shows a square.
 */
package com.zx.chuaweiwlpt.widget.defineimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形、居中裁剪的ImageView: the height follows the measured width.
 */
public class SquareCenterImageView extends ImageView {

	public SquareCenterImageView(Context context) {
		super(context);
		setScaleType(ScaleType.CENTER_CROP);
	}

	public SquareCenterImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Super measures first so getMeasuredWidth is known: a 300 px width yields 300×300.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
