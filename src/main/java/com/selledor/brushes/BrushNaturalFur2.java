/*
 * Draws fur like the tilted-hair brush but adds each hair twice: once rotated by a random 0–20
 * degrees about the current point, and once by that angle plus 180. The second copy falls on the
 * opposite side of the cursor. Each doStroke stores the current point and rebuilds mPath from all
 * stored points that pass a chance test falling with squared distance.
 */
package com.selledor.brushes;

import android.graphics.Matrix;

/**
 * Brush which draws fur with randomly rotated hairs, mirrored by 180 degrees
 *
 *
 */
public class BrushNaturalFur2 extends BrushProcedural {

    Matrix mRotate;
    private int mMaxPoints;
    float[] mMapPoints;

    protected void initBrush() {
        mSizeMin = 200;
        // The default size 10 gives 200 + 10 * 21800 / 20 = 11100.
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

            float xc = point.x - x;
            float yc = point.y - y;

            float distance = xc * xc + yc * yc;
            if (Math.random() > distance / brushSize) {
                float rot = (float)(Math.random() * 20);
                // Scaling by 0.3 puts the hair ends at 70% and 30% of the way from the current
                // point to the stored one.
                xc *= mul;
                yc *= mul;
                mRotate.setRotate(rot, x, y);
                mMapPoints[0] = point.x - xc;
                mMapPoints[1] = point.y - yc;
                mRotate.mapPoints(mMapPoints);
                mPath.moveTo(mMapPoints[0], mMapPoints[1]);
                mMapPoints[0] = x + xc;
                mMapPoints[1] = y + yc;
                mRotate.mapPoints(mMapPoints);
                mPath.lineTo(mMapPoints[0], mMapPoints[1]);

                // A half turn about the current point mirrors the same hair. Example: current
                // (0,0) and stored (100,0) with rot 0 give one hair from (70,0) to (30,0) and
                // another from (-70,0) to (-30,0).
                rot += 180;
                mRotate.setRotate(rot, x, y);
                // xc and yc are already scaled, so the second hair has the same ends before
                // rotation.
                mMapPoints[0] = point.x - xc;
                mMapPoints[1] = point.y - yc;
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
