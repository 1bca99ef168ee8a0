/*
 * A `ViewPager` that never takes a horizontal drag that starts over a Baidu `MapView`, so such
 * drags pan the map instead of changing the page.
 */
package com.zx.chuaweiwlpt.widget.view.viewpager;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class ViewPagerCompat  extends ViewPager {


    public ViewPagerCompat(Context context)
    {
        super(context);
    }

    public ViewPagerCompat(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y)
    {
        // Reporting the child as scrollable makes `ViewPager` leave the drag to it; the match is
        // on the exact class name, so subclasses fall through.
        if (v.getClass().getName().equals("com.baidu.mapapi.map.MapView") )
        {
            return true;
        }
        return super.canScroll(v, checkV, dx, x, y);
    }

}
