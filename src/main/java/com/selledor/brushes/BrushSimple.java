/*
 * Draws a line from the previous point to the current one, plus short cross-links to up to four
 * recent points picked at random by squared distance. Stroke width depends on both size and
 * pressure.
 */
package com.selledor.brushes;

import android.graphics.Point;

public class BrushSimple extends BrushProcedural {

	private int mMaxPoints;

	protected void initBrush() {
		mSizeMin = 1000;
		mSizeMax = 20000;
		mMaxPoints = 4;
		mPoints = new CircularPointsArray(mMaxPoints);
	}

	public BrushSimple() {
	}

	public void beginStroke(float x, float y, float pressure) {
		super.beginStroke(x, y, pressure);
	}

	public void doStroke(float x, float y, float pressure) {

		super.doStroke(x, y, pressure);

		mPoints.add(new Point((int) x, (int) y));

		mPath.reset();
		// The path starts from mLastPoint before mLastPoint is moved to the current point.
		mPath.moveTo(mLastPoint.x, mLastPoint.y);
		mPath.lineTo(x, y);

		mLastPoint.set((int) x, (int) y);

		float f = (float) 0.3;

		float radius = mSizeToDraw;

		int sz = mPoints.size();
		for (int i = 0; i < sz; i++) {

			Point p = mPoints.get(i);

			float dx = p.x - x;
			float dy = p.y - y;
			float d = dx * dx + dy * dy;

			if (Math.random() > (d / radius)) {
				dx *= f;
				dy *= f;
				mPath.moveTo(x + dx, y + dy);
				mPath.lineTo(p.x - dx, p.y - dy);
			}
		}

		super.draw();
	}

	public void endStroke(float x, float y, float pressure) {
		super.endStroke(x, y, pressure);
	}

	@Override
	public void setSize(int size) {
		super.setSize(size);
		// Reapplies the width so it follows the new mSize at once.
		this.setPressure(0.5f);
	}

	@Override
	protected void setPressure(float pressure) {
		float w = (float) .1;
		w += (float) .1 * pressure;
		// With mSize 40 and pressure 0.5 the width is 0.1 + 0.05 + 2 = 2.15.
		w += 1.0f * (mSize / 20.0f);
		mPaint.setStrokeWidth(w);
	}

}
