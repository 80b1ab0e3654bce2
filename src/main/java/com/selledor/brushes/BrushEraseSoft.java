/*
 * Erases with blurred edges at full strength. Each doStroke draws a segment from the last point to
 * the current one through a DST_OUT paint of alpha 255, softened by a blur mask.
 */
package com.selledor.brushes;

import android.graphics.BlurMaskFilter;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

/**
 * Eraser with blurred edges
 *
 *
 */
public class BrushEraseSoft extends Brush {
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

        // The -1 sentinel from reset means there is no start point, so nothing is drawn.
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
        // The blur radius is half the stroke width. Example: the default size 10 gives width 26
        // and radius 13.
        mPaint.setMaskFilter(new BlurMaskFilter((mSizeToDraw / 2), BlurMaskFilter.Blur.NORMAL));
        mPaint.setColor(Color.argb(255, 255, 255, 255));
    }
}
