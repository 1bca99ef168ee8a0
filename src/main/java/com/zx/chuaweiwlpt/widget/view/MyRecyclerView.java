/*
 * A RecyclerView with no behaviour of its own. Its three constructors only pass their arguments
 * on, so layouts can name this class wherever a RecyclerView fits.
 */
package com.zx.chuaweiwlpt.widget.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 横向图片列表用的 RecyclerView (布局中的 id_recyclerview_horizontal).
 */
public class MyRecyclerView extends RecyclerView {

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
