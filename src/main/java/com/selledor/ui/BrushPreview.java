package com.selledor.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.selledor.brushes.Brush;
import com.selledor.inspirartion.AppSettings;
import com.selledor.inspirartion.BrushCanvas;

/**
 * @brief Class used to show a result of the brush at the moment
 */
public class BrushPreview extends ImageView implements BrushCanvas {
	/**
	 * Fixed stylus pressure for every point of the sample stroke, so the preview depends only on
	 * the brush settings.
	 */
	private static final float BRUSH_PRESSURE = 0.6f;

	private Bitmap mBitmap;
	private Canvas mCanvas; // cached canvas
	private Paint mPaint;

	private int mRounded;
	private Path mRoundedPath;
	private Brush mBrush;

	private float[] mPreviewPoints;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public BrushPreview(Context context) {
		super(context);
		init(null, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public BrushPreview(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param attrs
	 * @param defStyle
	 */
	public BrushPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Sets the active brush
	 * 
	 * @param brush
	 *            active brush
	 */
	public void setBrush(Brush brush) {
		mBrush = brush;
		// The brush draws back through drawBrush() into mBitmap, so the brush must be bound to
		// this view before any stroke is replayed.
		mBrush.setCanvas(this);
		drawPreview();
	}

	/**
	 * Gets the active brush
	 * 
	 * @return active brush
	 */
	public Brush getBrush() {
		return mBrush;
	}

	/**
	 * Software render code
	 */
	public void drawPreview() {
		// The cached canvas exists only after the first onSizeChanged(). Until then nothing is
		// drawn, and the size change repaints once the bitmap is ready.
		if (mCanvas != null) {
			mCanvas.drawColor(AppSettings.getInstance().mCanvasColor);

			// Points are built once from the current bitmap size and reused on later redraws.
			if (mPreviewPoints == null) {
				initPreviewPoints();
			}

			// Clears the brush state so each preview starts a fresh stroke instead of continuing
			// the last one.
			mBrush.reset();

			mBrush.beginStroke(mPreviewPoints[0], mPreviewPoints[1], BRUSH_PRESSURE);
			// The array may end in unused zero slots. Stopping two floats short keeps them out of
			// the stroke.
			int length = mPreviewPoints.length - 2;
			for (int i = 0; i < length; i += 2) {
				mBrush.doStroke(mPreviewPoints[i], mPreviewPoints[i + 1], BRUSH_PRESSURE);
			}
			mBrush.endStroke(0, 0, 0.5f);

			postInvalidate();
		}
	}

	/**
	 * Creates the points of one sine period across the bitmap width for the brush preview
	 */
	private void initPreviewPoints() {
		// Leaves a margin of height/12 at the top and bottom. For a height of 120, margin is
		// 20 and heightHalf is 50, so the sine spans 0..100 and is shifted to 10..110.
		int margin = mBitmap.getHeight() / 6;
		int width = mBitmap.getWidth();
		int heightHalf = (mBitmap.getHeight() - margin) / 2;

		final int step = 4;

		// A step of 4 gives ceil(width/4) points of two floats each, which never exceeds width/2 +
		// 2. For a width of 100 that is 50 floats in a 52-slot array.
		mPreviewPoints = new float[width / 2 + 2];

		for (int x = 0, x2 = 0; x < width; x += step) {
			mPreviewPoints[x2++] = x;
			mPreviewPoints[x2++] = getNormalizedSine(x, heightHalf, width) + margin / 2;
		}
	}

	/**
	 * One full period across the width: the angle is 2π·x/width. The result is in [0,
	 * 2·heightHalf].
	 */
	private int getNormalizedSine(int x, int heightHalf, int width) {
		final double twoPi = 2 * Math.PI;
		return (int) (Math.sin(twoPi / width * x) * heightHalf + heightHalf);
	}

	/**
	 * Constructor helper to save some cycles in case this constructor is called
	 */
	private void init(AttributeSet attrs, int defStyle) {
		mBitmap = null;
		mCanvas = null;

		mPreviewPoints = null;

		mPaint = new Paint();
		// Software layer, so drawing and path operations behave the same as on the software
		// bitmap.
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		setRounded(10);
	}

	/**
	 * Setups rectangle corner radius
	 */
	private void setRounded(int rounded) {
		mRounded = rounded;

		mRoundedPath = new Path();
		// At construction the view size is still 0, so onSizeChanged() rebuilds this path with the
		// real size.
		mRoundedPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), (float) rounded, (float) rounded, Path.Direction.CW);
	}

	/**
	 * View rendering method
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.drawColor(Color.WHITE);
		canvas.drawBitmap(mBitmap, 0, 0, mPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			mRoundedPath = new Path();
			mRoundedPath.addRoundRect(new RectF(0, 0, w, h), (float) mRounded, (float) mRounded, Path.Direction.CW);

			if (mBitmap != null) {
				// Frees the old pixels before a bitmap of the new size replaces them.
				mBitmap.recycle();
			}

			mCanvas = null;
			mBitmap = null;
			mPreviewPoints = null;

			mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			mCanvas = new Canvas(mBitmap);

			drawPreview();
		}
	}

	/**
	 * Render the brush onto a software canvas
	 */
	@Override
	public void drawBrush(Path p, Paint paint) {
		// Draws into the cached bitmap, not the screen. The result appears after postInvalidate()
		// and onDraw().
		mCanvas.drawPath(p, paint);
	}

	/**
	 * Not implemented in software canvas model
	 */
	@Override
	public Bitmap getPartOfBitmap(int x, int y, int w, int h) {
		return null;
	}

	/**
	 * Not implemented in software canvas model
	 */
	@Override
	public void drawBitmapAt(Bitmap b, int x, int y, Paint paint) {
	}

	/**
	 * Nothing is copied, so this always reports false.
	 */
	@Override
	public boolean copyPartOfBitmap(Canvas canvas, Rect in, Rect out) {
		return false;
	}

	/**
	 * Pixel writes are ignored by this preview canvas.
	 */
	@Override
	public void setPixels(int[] pixels, int offset, int stride, int x, int y, int width, int height) {
	}
}
