/*
 * Base for every brush: it owns the paint, path, last point, last pressure and size range, and
 * runs a stroke through beginStroke, doStroke and endStroke. draw hands mPath and mPaint to the
 * canvas given by setCanvas. The constructor runs init, which sets up a round, anti-aliased stroke
 * paint, then calls the subclass initBrush and then setSize(10), so initBrush must set mSizeMin
 * and mSizeMax.
 */
package com.selledor.brushes;

import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;

import com.selledor.inspirartion.BrushCanvas;

public abstract class Brush {

    /**
     * setSize maps sizes 0..20 linearly onto mSizeMin..mSizeMax.
     */
    public static final int BrushWidthSteps = 20;

    Paint mPaint;
    Path mPath;
    Point mLastPoint;
    float mLastPressure;
    float mSizeMax;
    float mSizeMin;
    float mSizeToDraw;
    int mSize;

    boolean mStrokeStarted;
    long mStrokeStartTime;

    BrushCanvas mCanvas;

    public Brush() {
        init();
    }

    public String getName() {
        // Class.toString gives "class " plus the full name, so cutting after the last dot leaves
        // the simple name, which is the form createBrushByName takes.
        String name = this.getClass().toString();
        return name.substring(name.lastIndexOf(".") + 1);
    }

    public void reset() {
        // Subclasses read x == -1 as having no previous point.
        mLastPoint.set(-1, -1);
    }

    public boolean isStrokeStarted() {
        return mStrokeStarted;
    }

    public void setColor(int color) {
        mPaint.setColor(color);
    }

    public int getColor() {
        return mPaint.getColor();
    }

    public void setSize(int size) {
        mSize = size;
        float range = mSizeMax - mSizeMin;
        // For example, with min 2, max 50 and size 10: 2 + 10 * 48 / 20 = 26. Sizes above 20 go
        // past mSizeMax.
        mSizeToDraw = mSizeMin + (float) size * range / BrushWidthSteps;
    }

    public int getSize() {
        return mSize;
    }

    public void setCanvas(BrushCanvas canvas) {
        mCanvas = canvas;
    }

    /** returns how long the stroke has taken so far. Returns zero if not started */
    public long strokeTime() {
        return isStrokeStarted() ? System.currentTimeMillis() - mStrokeStartTime : 0; 
    }

    public void beginStroke(float x, float y, float w) {
        mStrokeStarted = true;
        mLastPoint.set((int) x, (int) y);
        mStrokeStartTime = System.currentTimeMillis();
    }

    public void doStroke(float x, float y, float w) {
        // mLastPressure starts at -1, so the first doStroke calls setPressure, and later calls do
        // so only when the pressure changes.
        if (mLastPressure != w) {
            mLastPressure = w;
            setPressure(w);
        }
    }

    public void endStroke(float x, float y, float w) {
        mStrokeStarted = false;
    }

    protected abstract void initBrush();

    protected abstract void setPressure(float p);

    protected void draw() {
        mCanvas.drawBrush(mPath, mPaint);
    }

    private void init() {
        mPath = new Path();
        mPaint = new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);

        mLastPoint = new Point();
        mLastPressure = -1.0f;
        mStrokeStarted = false;
        // This runs inside Brush's constructor, before any subclass field initializers. The size
        // range set here is needed by setSize below, and an overriding setSize also runs here.
        initBrush();
        setSize(10);
    }

    /**
     * Builds the class from this package and calls its public no-argument constructor. Any
     * failure, including an abstract class or one that is not a Brush, returns null, so callers
     * must check the result.
     */
    public static Brush createBrushByName(String name) {
        Brush newBrush = null;
        final String packageName = "com.selledor.brushes.";
        final String fullyQualifiedName =  packageName + name;
        try {
            java.lang.reflect.Constructor<?> constructor = 
                    Class.forName(fullyQualifiedName).getConstructor();
            newBrush = (Brush)constructor.newInstance(); 
        } catch (Exception e) {
            // unknown or unusable brush class: null is returned
        }
        return newBrush;
    }

    public void cancelStroke() {
        mStrokeStarted = false;
    }

}
