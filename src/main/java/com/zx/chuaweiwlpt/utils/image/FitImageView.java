/*
 * An ImageView that only sets the size its parent class already measured. It measures just as a
 * plain ImageView does.
 */
package com.zx.chuaweiwlpt.utils.image;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public final class FitImageView extends ImageView {


    public FitImageView(Context context) {
        super(context);
    }

    public FitImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight());

    }

}
