/*
 * Wraps a mutable ARGB_8888 bitmap together with a Canvas bound to it, so every drawing call lands
 * in the layer's pixels. setBitmap is the one place where the pair is replaced, and resize uses it
 * to swap in a new bitmap while keeping the old pixels at the top-left. clone copies out a
 * rectangle, and setPosition records a point with the copy, which is how history items know where
 * their pixels belong.
 */
package com.selledor.inspirartion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Rect;

/**
 * One ARGB_8888 layer of the painting. A layer cut out by clone also remembers where it came from.
 */
public class BitmapLayer {

	private Bitmap mBitmap;
	private Canvas mCanvas;
	private boolean mVisible = true;
	private Point mPosition = new Point();

	public BitmapLayer(int width, int height) {
		setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	/**
	 * Keeps its own copy, so the caller may recycle the bitmap.
	 */
	public BitmapLayer(Bitmap bitmap) {
		setBitmap(bitmap.copy(Bitmap.Config.ARGB_8888, true));
	}

	private void setBitmap(Bitmap bitmap) {
		mBitmap = bitmap;
		// The canvas must be rebuilt with each bitmap; a canvas left on the old bitmap would keep
		// drawing into the replaced one.
		mCanvas = new Canvas(mBitmap);
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public Canvas getCanvas() {
		return mCanvas;
	}

	/**
	 * Only the bitmap is recycled; the layer must not be drawn on afterwards.
	 */
	public void recycle() {
		mBitmap.recycle();
	}

	public void visible(boolean visible) {
		mVisible = visible;
	}

	public boolean isVisible() {
		return mVisible;
	}

	/**
	 * The pixels stay at their place; what falls outside the new size is cut off.
	 */
	public void resize(int width, int height) {
		Bitmap old = mBitmap;
		setBitmap(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
		// Drawn at 0,0: growing from 100 x 100 to 200 x 150 leaves the new area transparent, and
		// shrinking cuts off the right and bottom.
		mCanvas.drawBitmap(old, 0, 0, null);
		old.recycle();
	}

	public void clear() {
		mBitmap.eraseColor(Color.TRANSPARENT);
	}

	public void clear(Rect rect) {
		mCanvas.save();
		mCanvas.clipRect(rect);
		// CLEAR mode zeroes the pixels inside the clip, where drawing transparent in the default
		// mode would blend and change nothing.
		mCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		mCanvas.restore();
	}

	public void drawBitmap(Bitmap bitmap, int x, int y, Paint paint) {
		mCanvas.drawBitmap(bitmap, x, y, paint);
	}

	/**
	 * Transparent outside the layer.
	 */
	public int getColorFromPoint(int x, int y) {
		if (x < 0 || y < 0 || x >= mBitmap.getWidth() || y >= mBitmap.getHeight()) {
			return Color.TRANSPARENT;
		}
		return mBitmap.getPixel(x, y);
	}

	/**
	 * A layer of the rect's size with its pixels; the part of the rect past the edges stays
	 * transparent, so drawn back at the rect's corner every pixel returns to its place.
	 */
	public BitmapLayer clone(Rect rect) {
		BitmapLayer layer = new BitmapLayer(rect.width(), rect.height());
		// Negative offsets shift the source so that the rect's corner lands at 0,0. For rect
		// (50,40)-(150,90), the new 100 x 50 layer gets source pixel (50,40) at its (0,0).
		layer.drawBitmap(mBitmap, -rect.left, -rect.top, null);
		return layer;
	}

	public void setPosition(int x, int y) {
		mPosition.set(x, y);
	}

	public Point getPosition() {
		return mPosition;
	}

	public Rect getRect() {
		return new Rect(0, 0, mBitmap.getWidth(), mBitmap.getHeight());
	}
}
