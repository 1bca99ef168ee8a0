/*
 * Crops the source bitmap to its centred square and draws that square through a shader into a new
 * bitmap with rounded corners. The source is recycled and the new bitmap returned, as Picasso
 * expects of a transformation.
 */
package com.zx.chuaweiwlpt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation for head and car pictures: the centred square of the source with rounded
 * corners (radius a tenth of the side).
 */
public class ImageTransform implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        int size = Math.min(source.getWidth(), source.getHeight());
        // The offsets centre the square: a 300×200 source gives size 200 and starts at x 50, y 0.
        Bitmap squared = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);
        // createBitmap can return the source itself when the square already covers it, so the
        // source is recycled only when a new bitmap was made.
        if (squared != source) {
            source.recycle();
        }
        Bitmap output = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setShader(new BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        paint.setAntiAlias(true);
        // The radius is a tenth of the side, so a 200 px square gets 20 px corners.
        float r = size / 10f;
        canvas.drawRoundRect(new RectF(0, 0, size, size), r, r, paint);
        squared.recycle();
        return output;
    }

    @Override
    public String key() {
        // Picasso uses this key to tell cached results of this transformation apart.
        return "rounded_square";
    }
}
