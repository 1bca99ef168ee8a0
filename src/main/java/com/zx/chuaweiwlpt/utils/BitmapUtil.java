/*
 * Encodes a bitmap as PNG bytes in memory, and can recycle the bitmap once it has been compressed.
 */
package com.zx.chuaweiwlpt.utils;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

public class BitmapUtil {

	public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
		// Recycling happens only after compress, because a recycled bitmap's pixels can no longer
		// be read.
		if (recycle) {
			bitmap.recycle();
		}
		byte[] bytes = baos.toByteArray();
		try {
			baos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bytes;
	}
}
