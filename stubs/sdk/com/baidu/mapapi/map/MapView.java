// Stand-in for the Baidu map SDK's MapView: a FrameLayout (usable from XML) holding one BaiduMap; it paints a
// plain background with the markers' icons at their projected positions, carries a ZoomControls child like the
// SDK's view, and hosts the shown InfoWindow's view above its position.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ZoomControls;

import com.baidu.mapapi.model.LatLng;

public final class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private InfoWindow infoWindow;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        addView(new ZoomControls(context), new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.END));
    }

    public BaiduMap getMap() {
        return map;
    }

    /**
     * Empty here, unlike the SDK's MapView, whose onResume, onPause and onDestroy resume, pause
     * and release its map rendering.
     */
    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    void showInfoWindow(InfoWindow window) {
        infoWindow = window;
        View v = window.getView();
        if (v == null) return;
        if (v.getParent() instanceof ViewGroup) ((ViewGroup) v.getParent()).removeView(v);
        addView(v, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.TOP | Gravity.START));
    }

    void hideInfoWindow(InfoWindow window) {
        if (window.getView() != null) removeView(window.getView());
        if (infoWindow == window) infoWindow = null;
    }

    /** Screen position of a point for the current map status (Web Mercator, 256 dp tiles, zoom z ~ 2^(z-1) tiles). */
    public float[] toScreen(LatLng p) {
        // The SDK's MapView has no such method; it converts through
        // BaiduMap.getProjection().toScreenLocation, which returns a Point. Here zoom 3 at density
        // 2 gives a world 256·4·2 = 2048 px wide.
        MapStatus s = map.getMapStatus();
        double world = 256 * Math.pow(2, s.zoom - 1) * getResources().getDisplayMetrics().density;
        return new float[] {(float) ((mercX(p) - mercX(s.target)) * world + getWidth() / 2.0),
                (float) ((mercY(p) - mercY(s.target)) * world + getHeight() / 2.0)};
    }

    private static double mercX(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double mercY(LatLng p) {
        double lat = Math.toRadians(Math.max(-85, Math.min(85, p.latitude)));
        return (1 - Math.log(Math.tan(lat) + 1 / Math.cos(lat)) / Math.PI) / 2;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View v = infoWindow == null ? null : infoWindow.getView();
        if (v != null && v.getParent() == this && infoWindow.getPosition() != null) {
            float[] xy = toScreen(infoWindow.getPosition());
            int left = (int) xy[0] - v.getMeasuredWidth() / 2;
            int top = (int) xy[1] + infoWindow.getYOffset() - v.getMeasuredHeight();
            v.layout(left, top, left + v.getMeasuredWidth(), top + v.getMeasuredHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFF1EEE8);
        for (Marker m : map.getMarkers()) {
            float[] xy = toScreen(m.getPosition());
            Bitmap icon = m.getIcon() == null ? null : m.getIcon().getBitmap();
            if (icon != null) {
                canvas.drawBitmap(icon, xy[0] - icon.getWidth() / 2f, xy[1] - icon.getHeight(), paint);
            } else {
                paint.setColor(Color.RED);
                canvas.drawCircle(xy[0], xy[1], 8 * getResources().getDisplayMetrics().density, paint);
            }
        }
    }
}
