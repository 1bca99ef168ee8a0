/*
 * Converts dp to pixels with the display density.
 */
package com.zx.chuaweiwlpt.utils;

import android.content.Context;

/**
 * dp与像素换算
 */
public class DensityUtils {

    /** dp转像素，四舍五入 */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds: 3 dp at density 1.5 is 4.5, giving 5.
        return (int) (dpValue * density + 0.5f);
    }
}
