/*
 * Draws palm-like strokes. Each doStroke stores the point in a ring of the last 50 points and
 * rebuilds mPath. For each stored point that passes a random test weighted by squared distance, it
 * adds one trimmed segment toward that point, turned 90 degrees about the current point, then
 * calls draw.
 */
package com.selledor.brushes;

import android.graphics.Matrix;
import android.graphics.Point;

public class BrushPalm extends BrushProcedural {
	float mMapPoints[];
	private int mMaxPoints;
	Matrix mRotate;

	protected void initBrush() {
		mSizeMin = 200;
		mSizeMax = 22000;
		mRotate = new Matrix();
		mMapPoints = new float[2];
		mMaxPoints = 50;
		mPoints = new CircularPointsArray(mMaxPoints);
	}

	public BrushPalm() {
	}

	public void beginStroke(float x, float y, float pressure) {
		super.beginStroke(x, y, pressure);
	}

	public void doStroke(float x, float y, float pressure) {

		super.doStroke(x, y, pressure);
		mPoints.add(new Point((int) x, (int) y));

		mPath.reset();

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
				float angle = 90;
				dx *= f;
				dy *= f;

				// Rotating by 90 about the current point turns the segment across the line to the
				// stored point; a relative offset of (10, 0) maps to (0, 10).
				mRotate.setRotate(angle, x, y);
				mMapPoints[0] = p.x - dx;
				mMapPoints[1] = p.y - dy;
				mRotate.mapPoints(mMapPoints);
				mPath.moveTo(mMapPoints[0], mMapPoints[1]);

				mMapPoints[0] = x + dx;
				mMapPoints[1] = y + dy;
				mRotate.mapPoints(mMapPoints);
				mPath.lineTo(mMapPoints[0], mMapPoints[1]);
			}
		}
		super.draw();
	}

	public void endStroke(float x, float y, float pressure) {

		super.endStroke(x, y, pressure);
	}
}
