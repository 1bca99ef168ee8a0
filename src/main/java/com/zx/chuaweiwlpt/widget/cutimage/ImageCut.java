/*
 * Shows its image through the ImageView's current image matrix and dims everything outside a
 * centred square frame inset by a margin. cropToFile draws the drawable through that same matrix
 * into a bitmap the size of the frame and writes it to the cache directory as JPEG. getFrame
 * recomputes the frame from the view's size on every call, so the drawn frame and the cropped area
 * always match.
 */
package com.zx.chuaweiwlpt.widget.cutimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.zx.chuaweiwlpt.utils.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 裁剪图片的视图：图片由页面按矩阵拖动、缩放，视图中央画一个正方形裁剪框，框外变暗；
 * cropToFile()把框内的画面存成JPEG文件
 */
public class ImageCut extends ImageView {

    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect frame = new Rect();
    private final int margin;

    public ImageCut(Context context) {
        this(context, null);
    }

    public ImageCut(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        // 16 dp rounded to whole pixels: 48 at density 3.
        margin = (int) (16 * density + 0.5f);
        maskPaint.setColor(Color.argb(0x99, 0, 0, 0));
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        framePaint.setColor(Color.WHITE);
    }

    /** 裁剪框：居中正方形，四周留边 */
    private Rect getFrame() {
        // At 1080×1500 and density 3 the side is 1080 − 96 = 984, with left 48 and top 258. The
        // floor of 1 keeps createBitmap in cropToFile from getting a zero size before layout.
        int side = Math.max(1, Math.min(getWidth(), getHeight()) - 2 * margin);
        int left = (getWidth() - side) / 2;
        int top = (getHeight() - side) / 2;
        frame.set(left, top, left + side, top + side);
        return frame;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect rect = getFrame();
        // Top and bottom strips span the full width, and the side strips fill only the band
        // between them, so no area is darkened twice.
        canvas.drawRect(0, 0, getWidth(), rect.top, maskPaint);
        canvas.drawRect(0, rect.bottom, getWidth(), getHeight(), maskPaint);
        canvas.drawRect(0, rect.top, rect.left, rect.bottom, maskPaint);
        canvas.drawRect(rect.right, rect.top, getWidth(), rect.bottom, maskPaint);
        canvas.drawRect(rect, framePaint);
    }

    /** 按当前矩阵把框内画面存到缓存目录，返回该文件；写入失败时返回null */
    public File cropToFile() {
        Rect rect = getFrame();
        Bitmap bitmap = Bitmap.createBitmap(rect.width(), rect.height(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // A white fill covers any part of the frame the image does not reach, since JPEG keeps no
        // transparency.
        canvas.drawColor(Color.WHITE);
        Drawable drawable = getDrawable();
        if (drawable != null) {
            // ImageView draws its drawable shifted by padding and then through the image matrix.
            // Subtracting the frame's corner moves that corner to the bitmap's origin.
            canvas.translate(getPaddingLeft() - rect.left, getPaddingTop() - rect.top);
            canvas.concat(getImageMatrix());
            drawable.draw(canvas);
        }
        // The timestamp gives each crop its own file name.
        File file = new File(FileUtil.getCacheDirPath(), "cut_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            e.printStackTrace();
            // On a write error the caller gets null; the finally block still recycles the bitmap
            // and closes the stream.
            return null;
        } finally {
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return file;
    }
}
