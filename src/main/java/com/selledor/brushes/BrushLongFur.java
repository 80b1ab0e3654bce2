/*
 * Draws long fur. Each doStroke adds the current point to mPoints and redraws mPath as segments
 * through the current point, toward stored points, chosen with a chance that falls with squared
 * distance.
 */
package com.selledor.brushes;

/**
 * Brush which draws long fur
 *
 *
 */
public class BrushLongFur extends BrushProcedural {

    private int mMaxPoints;

    protected void initBrush() {
        mSizeMin = 20;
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
        float brushSize = mSizeToDraw;

        final int count = mPoints.size();
        for (int i = 0; i < count; i++) {
            android.graphics.Point point = mPoints.get(i);

            // mul lies in (-1.5, 0], so each segment spans up to 1.5 times the offset on both
            // sides, up to three times its length in total.
            float mul = (float)(Math.random() * -1.5);
            float xc = (point.x - x);
            float yc = (point.y - y);

            float distance = xc * xc + yc * yc;
            // The chance is 1 - d^2 / size, with every stored index eligible.
            if (Math.random() > distance / brushSize) {
                mPath.moveTo(x + xc * mul, y + yc * mul);
                mPath.lineTo(x - xc * mul, y - yc * mul);
            }
        }
        super.draw();
    }

    public void endStroke(float x, float y, float w) {
        super.endStroke(x, y, w);
    }

}
