/*
 * Loads and scales images and writes them as PNG files. The path-based loader decodes the file and
 * scales it with the bitmap overload. It recycles the decoded bitmap only when scaling made a new
 * one, so it never returns a recycled bitmap.
 */
package com.selledor.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapUtils {

	/**
	 * Null when the file can't be decoded.
	 */
	public static Bitmap createScaledImageToFit(String path, int maxWidth, int maxHeight, boolean filter) {
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap == null) {
			return null;
		}
		Bitmap result = createScaledImageToFit(bitmap, maxWidth, maxHeight, filter);
		if (result != bitmap) {
			bitmap.recycle();
		}
		return result;
	}

	/**
	 * Scales down to fit the box, keeping the aspect ratio. A bitmap that already fits comes back
	 * as the same instance.
	 */
	public static Bitmap createScaledImageToFit(Bitmap bitmap, int maxWidth, int maxHeight, boolean filter) {
		int w = bitmap.getWidth();
		int h = bitmap.getHeight();
		if (w <= maxWidth && h <= maxHeight) {
			return bitmap;
		}
		// The smaller ratio makes both sides fit: 2000 x 1000 into 800 x 800 gives 0.4, so the
		// result is 800 x 400.
		float scale = Math.min((float) maxWidth / w, (float) maxHeight / h);
		// Math.max keeps a very thin image at least one pixel wide or high.
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(w * scale)),
				Math.max(1, Math.round(h * scale)), filter);
	}

	/**
	 * Writes a PNG; true once it is written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path) {
		try {
			FileOutputStream out = new FileOutputStream(path);
			boolean result = bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
			return result;
		} catch (IOException e) {
			return false;
		}
	}
}
