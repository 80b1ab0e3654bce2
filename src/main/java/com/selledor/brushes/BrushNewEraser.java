/*
 * Stamps a fixed 40-pixel radial mask, opaque white at the centre and transparent at the edge, at
 * each new stroke point. The paint's alpha follows pressure up to 80. doStroke skips while
 * mLastPoint.x is -1 and moves mLastPoint only after a stamp; convolute is a standalone 3x3 filter
 * over a bitmap's pixels.
 */
package com.selledor.brushes;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.RectF;
import android.graphics.Shader;

public class BrushNewEraser extends BrushBitmap {
	Canvas mMaskCanvas;
	Bitmap mMaskBitmap;
	private static final int MATRIX_SIZE = 3;

	public BrushNewEraser() {
	}

	protected void initBrush() {
		mSizeMin = 40;
		mSizeMax = 40;
		mSizeToDraw = mSizeMax;
		initMask();
		// The starting alpha matches the cap that setPressure applies.
		mPaint.setAlpha(80);
	}

	public void beginStroke(float x, float y, float pressure) {
		super.beginStroke(x, y, pressure);

	}

	public void doStroke(float x, float y, float pressure) {
		super.doStroke(x, y, pressure);
		if (mLastPoint.x != -1) {

			int maskSize = (int) mSizeMax;
			float toleranceZone = 1;
			float moveX = x - mLastPoint.x;
			float moveY = y - mLastPoint.y;
			// Half the mask size is subtracted so the mask's centre lands on the point; 40/2 gives
			// 20, so a point at 100 puts the corner at 80.
			float posX = x - maskSize / 2;
			float posY = y - maskSize / 2;
			float orgX = mLastPoint.x - maskSize / 2;
			float orgY = mLastPoint.y - maskSize / 2;
			// The stamp is pushed one pixel further in the direction of movement, and no movement
			// counts as positive.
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

			// The piece around the previous point is only tested for null and then recycled; on
			// null nothing is drawn and mLastPoint keeps its old value.
			Bitmap bmp = mCanvas.getPartOfBitmap((int) orgX, (int) orgY, maskSize, maskSize);
			if (bmp != null) {
				mCanvas.drawBitmapAt(mMaskBitmap, (int) posX, (int) posY, mPaint);
				bmp.recycle();
				mLastPoint.set((int) x, (int) y);
			}
		}

	}

	public void endStroke(float x, float y, float pressure) {
		super.endStroke(x, y, pressure);
	}

	@Override
	protected void setPressure(float pressure) {
		// Pressure 0.2 gives alpha 51, while 0.5 gives 127, which is capped to 80.
		int alpha = (int) (255 * pressure);
		if (alpha > 80)
			alpha = 80;
		mPaint.setAlpha(alpha);
	}

	public void setSize(int size) {
		super.setSize(size);
	}

	public Bitmap applyGaussianBlur(Bitmap src) {
		float[] matrix = { 1, 2, 1, 2, 4, 2, 1, 2, 1 };
		// The kernel weights sum to 16, so dividing by 16 keeps overall brightness.
		return convolute(src, matrix, 16, 0);
	}

	private void initMask() {
		int sz = (int) mSizeMax;
		int center = sz / 2;
		mMaskBitmap = Bitmap.createBitmap(sz, sz, Bitmap.Config.ARGB_8888);
		mMaskCanvas = new Canvas(mMaskBitmap);
		mMaskCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
		RadialGradient gr = new RadialGradient(center, center, center, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);

		Paint paint;

		paint = new Paint();
		paint.setShader(gr);
		paint.setColor(Color.WHITE);
		// SRC writes the gradient's alpha directly instead of blending it over the cleared bitmap.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
		mMaskCanvas.drawOval(new RectF(0, 0, sz, sz), paint);
	}

	private static int cap(int v) {
		if (v > 0xFF) {
			v = 0xFF;
		} else if (v < 0) {
			v = 0;
		}
		return v;
	}

	public static Bitmap convolute(Bitmap bmp, float[] mat, float factor, int offset) {

// almacenamos el tamaño
		int w = bmp.getWidth();
		int h = bmp.getHeight();

// Leemos el mapa de píxeles de nuestra imagen de origen
		int[] srcPxs = new int[w * h];
		bmp.getPixels(srcPxs, 0, w, 0, 0, w, h);

// Hacemos una copia del mapa de píxeles resultante
		int[] dstPxs = srcPxs.clone();

		// x and y are the top-left corner of each 3x3 window, and the result goes to its centre,
		// so the one-pixel border keeps the copied source values.
		for (int x = 0, wc = w - MATRIX_SIZE + 1; x < wc; x++) {
			for (int y = 0, hc = h - MATRIX_SIZE + 1; y < hc; y++) {

// índice resultante
				int indDst = (x + 1) + ((y + 1) * w);

				int r = 0, g = 0, b = 0;
				for (int mx = 0; mx < MATRIX_SIZE; mx++) {
					for (int my = 0; my < MATRIX_SIZE; my++) {
// índice origen
						int indSrc = (x + mx) + ((y + my) * w);
						int px = srcPxs[indSrc];
						float mv = mat[(my * MATRIX_SIZE) + mx];

// asignamos
						r += Color.red(px) * mv;
						g += Color.green(px) * mv;
						b += Color.blue(px) * mv;
					}
				}

// asignamos resultado
				r = cap((int) ((r / factor) + offset));
				g = cap((int) ((g / factor) + offset));
				b = cap((int) ((b / factor) + offset));
				// Alpha is carried over unfiltered from the source pixel.
				dstPxs[indDst] = Color.argb(Color.alpha(srcPxs[indDst]), r, g, b);
			}
		}

// Devolvemos la imagen de destino con su mapa de píxeles
		return Bitmap.createBitmap(dstPxs, w, h, bmp.getConfig());
	}
}
