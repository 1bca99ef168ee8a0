/*
 * Cuts the bitmap that Picasso loads to a square at its centre. It then paints that square as an
 * anti-aliased circle on a new bitmap of the same size, as a Picasso Transformation.
 */
package com.zx.chuaweiwlpt.utils.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import com.squareup.picasso.Transformation;

public class CircleTransformation implements Transformation {

    @Override
    public Bitmap transform(Bitmap source) {
        // The side of the square is the shorter edge. For a 300x200 source the side is 200, and
        // the crop starts at x=50, y=0.
        int size = Math.min(source.getWidth(), source.getHeight());

        Bitmap output = Bitmap.createBitmap(size, size, source.getConfig());
        Bitmap squaredBitmap = Bitmap.createBitmap(source, (source.getWidth() - size) / 2, (source.getHeight() - size) / 2, size, size);

        // Picasso's Transformation contract needs the input recycled when a new bitmap is
        // returned. createBitmap may hand back the source itself, so the source is recycled only
        // when a separate copy exists.
        if (squaredBitmap != source) {
            source.recycle();
        }

        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(squaredBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        float r = size / 2f;
        canvas.drawCircle(r, r, r, paint);

        squaredBitmap.recycle();
        return output;
    }

    /**
     * Picasso puts this key into its cache keys, so it must stay constant for identical output.
     */
    @Override
    public String key() {
        return "circle";
    }

}
