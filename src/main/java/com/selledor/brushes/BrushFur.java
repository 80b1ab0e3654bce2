/*
 * Draws fur. Each doStroke adds the current point to mPoints, rebuilds mPath from scratch, and
 * adds short hairs centered on the current point, each pointing toward a stored point. Hairs
 * toward farther points are less likely to appear.
 */
package com.selledor.brushes;

/**
 * Brush which draws fur
 *
 *
 */
public class BrushFur extends BrushProcedural {


    private int mMaxPoints;

    protected void initBrush() {
        mSizeMin = 20;
        // The size is compared against a squared distance, hence the large maximum. The default
        // size 10 gives 20 + 10 * 21980 / 20 = 11010.
        mSizeMax = 22000;
        mMaxPoints = 40;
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
        final float mul = 0.9f;
        float brushSize = mSizeToDraw;

        final int count = mPoints.size();
        for (int i = 0; i < count; i++) {
            android.graphics.Point point = mPoints.get(i);

            float xc = (point.x - x);
            float yc = (point.y - y);

            float distance = xc * xc + yc * yc;
            // A hair's chance is 1 - d^2 / size. Example: at 10 pixels, 1 - 100 / 11010 ≈ 0.99.
            // The index test admits only indices above 10.
            if (Math.random() > distance / brushSize && i + 30 > mMaxPoints) {
                // Each hair is two segments through the current point, spanning 0.9 and then 0.81
                // of the offset on both sides. Example: an offset of (10,0) gives x ± 9, then x ±
                // 8.1.
                xc *= mul;
                yc *= mul;
                mPath.moveTo(x + xc, y + yc);
                mPath.lineTo(x - xc, y - yc);
                xc *= mul;
                yc *= mul;
                mPath.moveTo(x + xc, y + yc);
                mPath.lineTo(x - xc, y - yc);
            }
        }
        super.draw();
    }

    public void endStroke(float x, float y, float w) {
        super.endStroke(x, y, w);
    }

}
