/*
 * Declares the drawing operations a brush may use: drawing paths with a paint, reading and copying
 * regions, drawing bitmaps at a point, and writing raw pixel arrays. The same brush code can then
 * draw on any surface that implements them.
 */
package com.selledor.inspirartion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;

/**
 * Surface a Brush draws through: PaintCanvas paints on its layers, BrushPreview on its preview.
 */
public interface BrushCanvas {

	void drawBrush(Path path, Paint paint);

	/**
	 * Returns a copy of the region, or null when it does not lie wholly on the surface.
	 */
	Bitmap getPartOfBitmap(int x, int y, int w, int h);

	boolean copyPartOfBitmap(Canvas canvas, Rect src, Rect dst);

	void drawBitmapAt(Bitmap bitmap, int x, int y, Paint paint);

	void setPixels(int[] colors, int offset, int stride, int x, int y, int width, int height);
}
