/*
 * Carries canvas pixels along a stroke. Each doStroke copies a square of the current draw size
 * taken at the previous point, replaces the alpha of its visible pixels with a radial mask's
 * alpha, and draws it at the new point through a blurred paint. setSize keeps the mask at least as
 * big as the draw size and redraws its gradient; pressure has no effect.
 */
package com.selledor.brushes;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Shader;

public class BrushSmudge extends BrushBitmap {
	Bitmap mMaskBitmap;

	@Override
	protected void initBrush() {
		mSizeMin = 2;
		mSizeMax = 80;
		mMaskBitmap = Bitmap.createBitmap((int)mSizeMax, (int)mSizeMax, Bitmap.Config.ARGB_8888);
		// A blur radius of 16 softens the edges of every piece drawn.
		mPaint.setMaskFilter(new BlurMaskFilter(16, BlurMaskFilter.Blur.NORMAL));
	}

	public void beginStroke(float x, float y, float pressure) {
		super.beginStroke(x, y, pressure);

	}

	public void doStroke(float x, float y, float pressure) {
		super.doStroke(x, y, pressure);

		if (mLastPoint.x != -1) {
			float toleranceZone = 1;
			float moveX = x - mLastPoint.x;
			float moveY = y - mLastPoint.y;
			// The piece is placed with its corner, not its centre, at the point, shifted one pixel
			// along the movement.
			float posX = x;
			float posY = y;
			float orgX = mLastPoint.x;
			float orgY = mLastPoint.y;
			if (moveX < 0) {
				posX -= toleranceZone;
			} else {
				posX += toleranceZone;
			}
			if (moveY < 0) {
				posY -= toleranceZone;
			} else {
				posY += toleranceZone;
			}

			Bitmap bmp = mCanvas.getPartOfBitmap((int) orgX, (int) orgY, (int)mSizeToDraw, (int)mSizeToDraw);
			// No piece where the area crosses the canvas edge, so nothing is carried.
			if (bmp == null) {
				return;
			}
		    int pixel;
		    int newAlpha;
		    int r,g,b;
	        // Centres the draw size inside the mask: a mask of 80 and a size of 40 give offset 20,
	        // so piece pixels 0-39 read mask pixels 20-59.
	        int offset = (int) ((mMaskBitmap.getWidth() - mSizeToDraw) / 2);

		    // Take the alpha of each non-transparent pixel from the radial mask
		    for (int xPixel = offset; xPixel < offset + (int)mSizeToDraw; ++xPixel) {
	            for (int yPixel = offset; yPixel < offset + (int)mSizeToDraw; ++yPixel) {
	            	pixel = bmp.getPixel(xPixel - offset, yPixel - offset);
	            	if (Color.alpha(pixel) !=0) {
	            		newAlpha = Color.alpha(mMaskBitmap.getPixel(xPixel,yPixel));
	                	r = Color.red(pixel);
	                	g = Color.green(pixel);
	                	b = Color.blue(pixel);
	                	bmp.setPixel(xPixel - offset, yPixel - offset, Color.argb(newAlpha, r, g, b));
	            	}
	            }
		    }
			mCanvas.drawBitmapAt(bmp, (int)posX,(int)posY, mPaint);
			bmp.recycle();
			// mLastPoint moves only after a piece is drawn, so after the early return the next
			// piece is again taken from the old point.
			mLastPoint.set((int) x, (int) y);
		}
	}

	public void endStroke(float x, float y, float pressure) {
		super.endStroke(x, y, pressure);
	}

	@Override
	protected void setPressure(float pressure) {
// intentionally empty
	}

	public void setSize(int size) {
		super.setSize(size);
		// The mask is redrawn on every size change, centred in the mask, with a gradient radius of
		// half the drawing size.
		if (mSizeToDraw > mSizeMax) {
			// The mask only grows, so a later smaller size reuses the bigger bitmap and offset
			// centres within it.
			mMaskBitmap.recycle();
			mMaskBitmap = Bitmap.createBitmap((int) mSizeToDraw,(int) mSizeToDraw, Bitmap.Config.ARGB_8888);}
        Canvas maskCanvas=new Canvas(mMaskBitmap);
		// Clearing first removes any larger circle left by an earlier size.
		maskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		RadialGradient gr=new RadialGradient(mMaskBitmap.getWidth()/2, mMaskBitmap.getHeight()/2, (int)mSizeToDraw/2, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
		Paint paint=new Paint();
		paint.setShader(gr);
		paint.setColor(Color.WHITE);
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		maskCanvas.drawCircle( mMaskBitmap.getWidth()/2, mMaskBitmap.getHeight()/2,
								(int)mSizeToDraw/2, paint);
	}
}
