/*
 * Draws the segment from the previous point plus trimmed links to points kept from the last 1000
 * recorded, linked at random by squared distance. beginStroke does not clear the ring, so points
 * from earlier strokes can still be linked.
 */
package com.selledor.brushes;

import android.graphics.Point;

public class BrushSketchy extends BrushProcedural {
	private int mMaxPoints;
	CircularPointsArray mLastPoints;

	protected void initBrush() {
		mSizeMin = 200;
		mSizeMax = 22000;
		mMaxPoints = 1000;
		mPoints = new CircularPointsArray(mMaxPoints);
	}

	public BrushSketchy() {
	}

	public void beginStroke(float x, float y, float pressure) {
		// Saves only the ring's offset and count, not the points, before the base stroke starts.
		mPoints.backup();
		super.beginStroke(x, y, pressure);
	}

	public void doStroke(float x, float y, float pressure) {
		super.doStroke(x, y, pressure);
		mPoints.add(new Point((int) x, (int) y));

		mPath.reset();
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
	public void cancelStroke() {
		super.cancelStroke();
	}

}
