/*
 * Erases hard-edged lines. Each doStroke after beginStroke draws a straight segment from the last
 * point to the new one with a DST_OUT paint of full alpha, which clears the pixels it covers.
 */
package com.selledor.brushes;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Eraser with hard edges
 *
 *
 */
public class BrushEraseHard extends Brush {

    protected void initBrush() {
        mSizeMin = 2;
        mSizeMax = 50;
        mPaint.setColor(Color.argb(255, 255, 255, 255));
        // DST_OUT uses only the paint's alpha, so the white color matters only as alpha 255, which
        // means complete removal.
        mPaint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void beginStroke(float x, float y, float w) {
        super.beginStroke(x, y, w);
    }

    public void doStroke(float x, float y, float w) {
        super.doStroke(x, y, w);

        // Skipped while the last point is the -1 sentinel set by reset.
        if (mLastPoint.x == -1) {
            return;
        }

        mPath.reset();
        mPath.moveTo(mLastPoint.x, mLastPoint.y);
        mPath.lineTo(x, y);
        mLastPoint.set((int) x, (int) y);
        super.draw();
    }

    public void endStroke(float x, float y, float w) {
        super.endStroke(x, y, w);
    }

    protected void setPressure(float p) {
    }

    public void setSize(int size) {
        super.setSize(size);
        // Width runs from 2 to 50. The default size of 10 gives 26.
        mPaint.setStrokeWidth(mSizeToDraw);
        mPaint.setColor(Color.argb(255, 255, 255, 255));
    }
}
