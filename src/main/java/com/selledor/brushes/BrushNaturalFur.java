/*
 * Draws fur whose hairs are tilted at random. Each doStroke stores the current point, rebuilds
 * mPath, and for each stored point passes a chance test that falls with squared distance. It then
 * adds a hair between the two points, turned about the current point. mRotate and mMapPoints are
 * reused for each hair.
 */
package com.selledor.brushes;

import android.graphics.Matrix;

/**
 * Brush which draws fur with randomly rotated hairs
 *
 *
 */
public class BrushNaturalFur extends BrushProcedural {

    private Matrix mRotate;
    private int mMaxPoints;
    private float[] mMapPoints;

    protected void initBrush() {
        // The default size 10 gives 100 + 10 * 21900 / 20 = 11050.
        mSizeMin = 100;
        mSizeMax = 22000;
        mRotate = new Matrix();
        mMapPoints = new float[2];
        mMaxPoints = 100;
        mPoints = new CircularPointsArray(mMaxPoints);
    }

    public void beginStroke(float x, float y, float w) {
        super.beginStroke(x, y, w);
    }

    public void doStroke(float x, float y, float w) {
        super.doStroke(x, y, w);
        mPoints.add(new android.graphics.Point((int) x, (int) y));

        mPath.reset();
        mLastPoint.set((int) x, (int) y);
        float mul = 0.3f;
        float brushSize = mSizeToDraw;

        final int count = mPoints.size();
        for (int i = 0; i < count; i++) {
            android.graphics.Point point = mPoints.get(i);

            float xc = (point.x - x);
            float yc = (point.y - y);

            float distance = xc * xc + yc * yc;
            if (Math.random() > distance / brushSize) {
                // The angle is in degrees, from 0 to 20.
                float rot = (float)(Math.random() * 20);
                xc *= mul;
                yc *= mul;
                mRotate.setRotate(rot, x, y);
                // The hair runs from 70% of the way toward the stored point back to 30%. Example:
                // current (0,0) and stored (100,0) give (70,0) to (30,0) before rotation.
                mMapPoints[0] = point.x - xc;
                mMapPoints[1] = point.y - yc;
                // mapPoints rotates the array in place, so the two ends are mapped one at a time
                // through the same buffer.
                mRotate.mapPoints(mMapPoints);
                mPath.moveTo(mMapPoints[0], mMapPoints[1]);
                mMapPoints[0] = x + xc;
                mMapPoints[1] = y + yc;
                mRotate.mapPoints(mMapPoints);
                mPath.lineTo(mMapPoints[0], mMapPoints[1]);
            }
        }
        super.draw();
    }

    public void endStroke(float x, float y, float w) {
        super.endStroke(x, y, w);
    }

}
