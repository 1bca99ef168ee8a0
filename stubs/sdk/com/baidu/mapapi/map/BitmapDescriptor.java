// Stand-in for the Baidu map SDK's BitmapDescriptor: holds the resource id, bitmap or view it was made from;
// the bitmap is made lazily (resources decode through SDKInitializer's context) so it can be built in field initialisers.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import com.baidu.mapapi.SDKInitializer;

public final class BitmapDescriptor {
    private final int resourceId;
    private final View view;
    private Bitmap bitmap;
    private boolean recycled;

    BitmapDescriptor(int resourceId, Bitmap bitmap, View view) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
        this.view = view;
    }

    public int getResourceId() {
        return resourceId;
    }

    public View getView() {
        return view;
    }

    public boolean isRecycled() {
        return recycled;
    }

    /** The image, or null once recycled or when it cannot be made. */
    public Bitmap getBitmap() {
        if (recycled) return null;
        if (bitmap == null && resourceId != 0 && SDKInitializer.getContext() != null) {
            bitmap = BitmapFactory.decodeResource(SDKInitializer.getContext().getResources(), resourceId);
        } else if (bitmap == null && view != null) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            if (view.getMeasuredWidth() > 0 && view.getMeasuredHeight() > 0) {
                bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                view.draw(new Canvas(bitmap));
            }
        }
        return bitmap;
    }

    public void recycle() {
        recycled = true;
        bitmap = null;
    }
}
