/*
 * Erases along the stroke: a white paint with DST_OUT removes destination pixels where it draws,
 * one straight segment from the previous point to the current one per doStroke. Width follows
 * mSizeToDraw set in setSize, and pressure is ignored.
 */
package com.selledor.brushes;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Borrador (lápiz que borra)
 * 
 */
public class CopyOfBrushErase extends Brush {

	@Override
	protected void initBrush() {
		mSizeMin = 2;
		mSizeMax = 50;
		mPaint.setColor(Color.argb(255, 255, 255, 255));
		mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
	}

	public CopyOfBrushErase() {
	}

	public void beginStroke(float x, float y, float pressure) {
		super.beginStroke(x, y, pressure);
	}

	public void doStroke(float x, float y, float pressure) {
		super.doStroke(x, y, pressure);
		// Drawing is skipped while mLastPoint.x is -1, and this method moves mLastPoint only when
		// a segment is drawn.
		if (mLastPoint.x != -1) {
			mPath.reset();
			mPath.moveTo(mLastPoint.x, mLastPoint.y);
			mPath.lineTo(x, y);

			mLastPoint.set((int) x, (int) y);

			super.draw();
		}
	}

	public void endStroke(float x, float y, float pressure) {
		super.endStroke(x, y, pressure);
	}

	@Override
	public void setSize(int size) {
		super.setSize(size);
		mPaint.setStrokeWidth(mSizeToDraw);
	}

	@Override
	protected void setPressure(float pressure) {
	}
}
