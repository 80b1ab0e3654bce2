/*
 * Draws fur-like strands. Each doStroke stores the point in a ring of the last 100 points and
 * rebuilds mPath from scratch. For each stored point that passes a random distance test, it adds
 * two copies of a trimmed segment toward that point, rotated about the current point, and then
 * calls draw.
 */
package com.selledor.brushes;

import android.graphics.Matrix;
import android.graphics.Point;

public class BrushNaturalFur3 extends BrushProcedural {
	private float mMapPoints[];
	private int mMaxPoints;
	private Matrix mRotate;

	protected void initBrush() {
		mSizeMin = 200;
		mSizeMax = 22000;
		mRotate = new Matrix();
		mMapPoints = new float[2];
		mMaxPoints = 100;
		mPoints = new CircularPointsArray(mMaxPoints);
	}

	public BrushNaturalFur3() {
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

			// A strand forms with chance 1 - d/radius, where d is the squared distance, so no
			// strand forms once d reaches mSizeToDraw.
			if (Math.random() > (d / radius)) {
				float angle = (float) (Math.random() * 20);

				// The segment runs from 0.7p+0.3c to 0.3p+0.7c, the middle 40% of the line from
				// current point c to stored point p; with c at 0 and p at 100 it spans 70 down to
				// 30.
				dx *= f;
				dy *= f;

				mRotate.setRotate(angle, x, y);
				mMapPoints[0] = p.x - dx;
				mMapPoints[1] = p.y - dy;
				mRotate.mapPoints(mMapPoints);
				mPath.moveTo(mMapPoints[0], mMapPoints[1]);

				mMapPoints[0] = x + dx;
				mMapPoints[1] = y + dy;
				mRotate.mapPoints(mMapPoints);
				mPath.lineTo(mMapPoints[0], mMapPoints[1]);

				angle = (float) (Math.random() * 180);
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
