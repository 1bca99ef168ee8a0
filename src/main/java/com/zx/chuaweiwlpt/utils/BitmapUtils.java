/*
 * Decodes local images at reduced size and re-encodes them as JPEG before upload. decodeBitmap
 * reads only the bounds first, picks a power-of-two sample size, then decodes. compressImage uses
 * it with the upload limit and writes into FileUtil's cache directory, falling back to the source
 * file.
 */
package com.zx.chuaweiwlpt.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 本地图片的解码与压缩（显示、上传前使用）
 */
public class BitmapUtils {

    /** 上传图片最长边 */
    private static final int UPLOAD_MAX_SIDE = 1280;
    /** 显示图片最长边 */
    private static final int DISPLAY_MAX_SIDE = 1024;

    /** 按显示尺寸采样解码，失败返回null */
    public static Bitmap decodeBitmap(String path) {
        return decodeBitmap(path, DISPLAY_MAX_SIDE, DISPLAY_MAX_SIDE);
    }

    /** 采样解码，宽高不小于maxWidth x maxHeight的一半，失败返回null */
    public static Bitmap decodeBitmap(String path, int maxWidth, int maxHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The bounds-only pass fills outWidth and outHeight without allocating pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0) {
            // Doubles the sample while halving once more would still reach the limit. For example,
            // 4000x3000 with limit 1024: 2000 >= 1024 gives 2, then 1000 and 750 stop it, so the
            // decode is about 2000x1500.
            while (options.outWidth / (sample * 2) >= maxWidth || options.outHeight / (sample * 2) >= maxHeight) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * 压缩成JPEG存到缓存目录，返回新文件；不是图片或写入失败时返回原文件
     */
    public static File compressImage(String path) {
        File source = new File(path);
        Bitmap bitmap = decodeBitmap(path, UPLOAD_MAX_SIDE, UPLOAD_MAX_SIDE);
        if (bitmap == null) {
            return source;
        }
        // The millisecond timestamp keeps successive compressions from reusing one file name.
        File target = new File(FileUtil.getCacheDirPath(), "compress_" + System.currentTimeMillis() + ".jpg");
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(target);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
            return target;
        } catch (IOException e) {
            e.printStackTrace();
            return source;
        } finally {
            // Recycled in finally, so the pixel memory is freed whether or not the write
            // succeeded.
            bitmap.recycle();
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /** 本地路径转File，可带"file://"前缀 */
    public static File toFile(String path) {
        if (path.startsWith("file://")) {
            path = path.substring("file://".length());
        }
        return new File(path);
    }
}
