/*
 * Smudges the canvas along a stroke. doStroke steps from the last point toward the new one and
 * calls doDraw every 12 pixels. At each step doDraw copies the canvas square under the previous
 * point into mSrcBitmap and the square under the current point, shifted one pixel in the direction
 * of travel, into mDstBitmap. It then blends source into destination pixel by pixel, weighted by
 * the alpha of a radial mask, and draws the result back. initMask rebuilds all three square
 * bitmaps and their pixel arrays whenever the drawn size changes.
 */
package com.selledor.brushes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;

/**
 * Brush which blurs the canvas by blending the area under the previous
 * point into the area under the current one through a radial mask
 *
 *
 */
public class BrushBlur extends BrushBitmap {

    /**
     * Holds a radial gradient that is opaque white at the center and transparent at the rim. Its
     * pixels are cached in mMaskPixels.
     */
    Bitmap mMaskBitmap;
    Canvas mMaskCanvas;
    int[] mMaskPixels;
    Bitmap mSrcBitmap;
    Canvas mSrcCanvas;
    int[] mSrcPixels;
    Bitmap mDstBitmap;
    Canvas mDstCanvas;
    int[] mDstPixels;
    /**
     * The SRC mode makes the blended square replace the canvas pixels, alpha included, instead of
     * being composited over them.
     */
    Paint mMaskPaint;

    Rect mDstRect;
    Rect mSrcRect;
    Rect mMaskRect;

    protected void initBrush() {
        mSizeMin = 20;
        mSizeMax = 100;
        // Setting mSizeToDraw to the maximum makes the first initMask build 100-pixel buffers.
        // Brush.init then calls setSize(10), giving 20 + 10 * 80 / 20 = 60 and rebuilding them at
        // 60.
        mSizeToDraw = mSizeMax;
        initMask();

        mMaskPaint =  new Paint(Paint.DITHER_FLAG | Paint.ANTI_ALIAS_FLAG);
        mMaskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        mPaint.setAlpha(120);
    }

    public void beginStroke(float x, float y, float w) {
        super.beginStroke(x, y, w);

    }

    public void doStroke(float x, float y, float w) {
        super.doStroke(x, y, w);

        // After endStroke or reset, the first point is only recorded. beginStroke already sets a
        // real last point.
        if (mLastPoint.x == -1) {
            mLastPoint.set((int) x, (int) y);
            return;
        }

        final boolean faster = true;
        if (!faster) {
            doDraw(x,y);
            return;
        }

        int x1 = mLastPoint.x;
        int y1 = mLastPoint.y;
        int x2 = (int) x;
        int y2 = (int) y;

        // dist is the larger axis distance. If it is 0, dx and dy are NaN but the loop does not
        // run. Example: from (0,0) to (30,10), dist is 30 and steps land at (1,0), (13,4) and
        // (25,8). doDraw moves mLastPoint to (25,8), so the next call starts from there.
        int dist = Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1));
        double dx = (double) (x2 - x1) / dist;
        double dy = (double) (y2 - y1) / dist;
        for (int i = 1; i <= dist; i = i + 12) {
            doDraw((int)Math.round(x1 + i * dx), (int)Math.round(y1 + i * dy));
        }
    }

    public void endStroke(float x, float y, float w) {
        // Resetting to -1 makes the next stroke's first doStroke only record its point.
        mLastPoint.set(-1, -1);
        super.endStroke(x, y, w);
    }

    protected void setPressure(float p) {
    }

    public void setSize(int size) {
        super.setSize(size);
        // Reallocates the buffers only when the integer size actually changes.
        initMask();
    }

    private void doDraw(float x, float y) {
        int BrushSize = (int)mSizeToDraw;
        final float NewSpot = 1;
        float dx = x - mLastPoint.x;
        float dy = y - mLastPoint.y;
        // Integer halving centers the square. Example: size 60, x 100, moving right: dstX = 100 -
        // 30 + 1 = 71.
        float dstX = x - BrushSize / 2;
        float dstY = y - BrushSize / 2;
        float prevX = mLastPoint.x - BrushSize / 2;
        float prevY = mLastPoint.y - BrushSize / 2;
        if (dx < 0) {
            dstX -= NewSpot;
        } else {
            dstX += NewSpot;
        }
        if (dy < 0) {
            dstY -= NewSpot;
        } else {
            dstY += NewSpot;
        }

        mSrcRect.offsetTo((int)prevX, (int)prevY);
        // The scratch bitmap is cleared first so that areas the copy does not fill stay
        // transparent.
        mSrcCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.copyPartOfBitmap(mSrcCanvas, mSrcRect, mMaskRect);

        mDstRect.offsetTo((int) dstX, (int) dstY);
        mDstCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mCanvas.copyPartOfBitmap(mDstCanvas, mDstRect, mMaskRect);

        // This must come after both copies, because the next step's source square is taken from
        // this point.
        mLastPoint.set((int) x, (int) y);

        mSrcBitmap.getPixels(mSrcPixels, 0, BrushSize, 0, 0, BrushSize, BrushSize);
        mDstBitmap.getPixels(mDstPixels, 0, BrushSize, 0, 0, BrushSize, BrushSize);

        for (int i = 0; i < mMaskPixels.length; i++) {
            int dstPixel = mDstPixels[i];
            int srcPixel = mSrcPixels[i];
            int mask = mMaskPixels[i];
            int factor = Color.alpha(mask);
            // The mask's center alpha 255 gives a ratio of 0.85. Pixels with mask alpha 38 or less
            // give a ratio of 0 or below and keep the destination pixel.
            float ratio = factor / 255.0f - 0.15f;
            if (ratio <= 0) {
                continue;
            }

            mDstPixels[i] = blendColors(srcPixel, dstPixel, ratio);
        }

        mDstBitmap.setPixels(mDstPixels, 0, BrushSize, 0, 0, BrushSize, BrushSize);
        mCanvas.drawBitmapAt(mDstBitmap, (int)dstX,(int)dstY, mMaskPaint);
    }

    private void initMask() {
        int newBrushSize = (int)mSizeToDraw;
        int curSize = 0;
        if (mSrcRect != null) {
            curSize = mSrcRect.width();
            // The first call finds mSrcRect null and always builds. Later calls return early when
            // the width already matches.
            if (newBrushSize == curSize) {
                return;
            }
        }
        final int BrushSize = newBrushSize;
        final int half = BrushSize / 2;
        // The old bitmaps are recycled before being replaced, to free their pixel memory.
        if (mMaskBitmap != null && !mMaskBitmap.isRecycled()) {
            mMaskBitmap.recycle();
        }
        if (mSrcBitmap != null && !mSrcBitmap.isRecycled()) {
            mSrcBitmap.recycle();
        }
        if (mDstBitmap != null && !mDstBitmap.isRecycled()) {
            mDstBitmap.recycle();
        }

        mMaskBitmap = Bitmap.createBitmap(BrushSize, BrushSize, Bitmap.Config.ARGB_8888);
        mSrcBitmap = Bitmap.createBitmap(BrushSize, BrushSize, Bitmap.Config.ARGB_8888);
        mDstBitmap = Bitmap.createBitmap(BrushSize, BrushSize, Bitmap.Config.ARGB_8888);
        mMaskCanvas = new Canvas(mMaskBitmap);
        mMaskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
        mSrcCanvas = new Canvas(mSrcBitmap);
        mDstCanvas = new Canvas(mDstBitmap);

        // The gradient is centered in the square with a radius of half the size. The oval fills
        // the inscribed circle, so the corners stay cleared and transparent.
        Shader radialGradient = new RadialGradient(half, half, half, Color.WHITE,
                0x00FFFFFF, Shader.TileMode.CLAMP);

        Paint gradient = new Paint();
        gradient.setShader(radialGradient);
        gradient.setColor(Color.WHITE);
        gradient.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        RectF r = new RectF(0, 0, BrushSize, BrushSize);
        mMaskCanvas.drawOval(r, gradient);

        mMaskPixels = new int[BrushSize * BrushSize];
        mSrcPixels = new int[BrushSize * BrushSize];
        mDstPixels = new int[BrushSize * BrushSize];
        // The mask pixels are read once here and reused by every doDraw until the size changes.
        mMaskBitmap.getPixels(mMaskPixels, 0, BrushSize, 0, 0, BrushSize, BrushSize);
        mDstRect = new Rect(0,0, BrushSize, BrushSize);
        mSrcRect =  new Rect(0,0, BrushSize, BrushSize);
        mMaskRect = new Rect(0,0, BrushSize, BrushSize);
    }

    /**
     * Mixes each channel as c1 * ratio + c2 * (1 - ratio). A transparent c1 returns c2 unchanged,
     * and a transparent c2 keeps c1's color with only the alpha blended. Example: opaque red over
     * a transparent pixel at ratio 0.85 gives argb(216, 255, 0, 0).
     */
    int blendColors(int c1, int c2, float ratio) {
        float iRatio = 1.0f - ratio;

        int a1 = Color.alpha(c1);
        int r1 = Color.red(c1);
        int g1 = Color.green(c1);
        int b1 = Color.blue(c1);

        int a2 = Color.alpha(c2);
        int r2 = Color.red(c2);
        int g2 = Color.green(c2);
        int b2 = Color.blue(c2);

        int a = (int) ((a1 * ratio) + (a2 * iRatio));
        int r = (int) ((r1 * ratio) + (r2 * iRatio));
        int g = (int) ((g1 * ratio) + (g2 * iRatio));
        int b = (int) ((b1 * ratio) + (b2 * iRatio));

        if (a1 == 0) {
            return c2;
        }
        if (a2 == 0) {
            return Color.argb(a, r1, g1, b1);
        }
        return Color.argb(a, r, g, b);
    }
}
