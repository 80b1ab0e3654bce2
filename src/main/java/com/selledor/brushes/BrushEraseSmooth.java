/*
 * Erases with blurred edges and partial strength. Each doStroke draws a segment from the last
 * point to the current one through DST_OUT, using alpha 80, so overlapping passes remove more.
 */
package com.selledor.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Eraser with blurred edges that removes only part of the alpha
 *
 *
 */
public class BrushEraseSmooth extends Brush {
    protected void initBrush() {
        mSizeMin = 2;
        mSizeMax = 50;

        mPaint.setXfermode( new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));
    }

    public void beginStroke(float x, float y, float w) {
        super.beginStroke(x, y, w);
    }

    public void doStroke(float x, float y, float w) {
        super.doStroke(x, y, w);

        // Nothing is drawn while the last point holds the -1 sentinel.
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
        mPaint.setStrokeWidth(mSizeToDraw);
        mPaint.setMaskFilter(new BlurMaskFilter(mSizeToDraw, BlurMaskFilter.Blur.NORMAL));
        // The color, and so the erase strength, is set only here. A setColor call changes the
        // strength until the next setSize. The blur radius equals the stroke width.
        mPaint.setColor(Color.argb(80, 255, 255, 255));
    }
}
