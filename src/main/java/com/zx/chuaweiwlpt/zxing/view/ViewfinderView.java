/*
 * Each draw recomputes a centred square frame three quarters of the smaller side and darkens the
 * area around it. Without a result bitmap it moves a scan line down the frame and redraws the
 * frame area every 80 ms. drawResultBitmap shows the bitmap, uses a darker mask and stops the
 * animation; drawViewfinder clears the bitmap and starts it again.
 */
package com.zx.chuaweiwlpt.zxing.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

/**
 * 盖在相机预览上的取景框: 框外变暗, 框内扫描线; 扫到后在框内显示结果图.
 */
public final class ViewfinderView extends View {

    private static final long ANIMATION_DELAY = 80L;
    private static final int MASK_COLOR = 0x60000000;
    private static final int RESULT_COLOR = 0xb0000000;
    private static final int FRAME_COLOR = 0xffffffff;
    private static final int LASER_COLOR = 0xff00c0ff;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap resultBitmap;
    private int laserTop;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getWidth();
        int height = getHeight();
        // At 1080×1920 the side is 810, giving the frame (135, 555, 945, 1365).
        int side = Math.min(width, height) * 3 / 4;
        Rect frame = new Rect((width - side) / 2, (height - side) / 2, (width + side) / 2, (height + side) / 2);
        paint.setColor(resultBitmap != null ? RESULT_COLOR : MASK_COLOR);
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);

        paint.setColor(FRAME_COLOR);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2);
        canvas.drawRect(frame, paint);
        paint.setStyle(Paint.Style.FILL);

        if (resultBitmap != null) {
            canvas.drawBitmap(resultBitmap, null, frame, paint);
            // Returning here skips the delayed redraw, so the scan line stops while a result is
            // shown.
            return;
        }
        // The line starts at 0, so the first draw puts it at the frame top. It then moves 8 px per
        // draw and wraps to the top near the bottom edge.
        laserTop = laserTop < frame.top || laserTop > frame.bottom - 4 ? frame.top : laserTop + 8;
        paint.setColor(LASER_COLOR);
        canvas.drawRect(frame.left + 4, laserTop, frame.right - 4, laserTop + 3, paint);
        // Only the frame area is redrawn, every 80 ms, which keeps the animation running.
        postInvalidateDelayed(ANIMATION_DELAY, frame.left, frame.top, frame.right, frame.bottom);
    }

    public void drawViewfinder() {
        resultBitmap = null;
        invalidate();
    }

    /**
     * 扫到结果后显示结果图, 停止扫描线动画.
     */
    public void drawResultBitmap(Bitmap barcode) {
        resultBitmap = barcode;
        invalidate();
    }
}
