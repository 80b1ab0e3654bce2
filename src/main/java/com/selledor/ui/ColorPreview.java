package com.selledor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * @brief Simple color preview class
 */
public class ColorPreview extends ImageView {
	/**
	 * Left half shows the new color and right half the current one. Each half has its own
	 * anti-aliased paint.
	 */
	private Paint mColorPaint;
	private Paint mColorNewPaint;

	private int mColorNew;
	private int mColor;

	private Rect mColorNewRect;
	private Rect mColorRect;

	private int rounded;

	private Path roundedPath;

	/**
	 * Constructor.
	 * 
	 * @param context
	 */
	public ColorPreview(Context context) {
		super(context);
		init(null, 0);
	}

	/**
	 * Constructor.
	 * 
	 * @param context
	 * @param attrs
	 */
	public ColorPreview(Context context, AttributeSet attrs) {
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
	public ColorPreview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Constructor helper to save some cycles in case this constructor is called
	 */
	private void init(AttributeSet attrs, int defStyle) {
		// to make path work
		setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		mColorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mColorNewPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

		setRounded(6);
	}

	/**
	 * Sets rounded corners
	 * 
	 * @param rounded
	 *            radius of the corner
	 */
	public void setRounded(int rounded) {
		this.rounded = rounded;

		roundedPath = new Path();
		// Uses the current view size, which is 0 before layout. onSizeChanged() rebuilds the path
		// with the real size.
		roundedPath.addRoundRect(new RectF(0, 0, getWidth(), getHeight()), (float) rounded, (float) rounded, Path.Direction.CW);
	}

	/**
	 * Sets new color
	 * 
	 * @param color
	 *            new color
	 */
	public void setColor(int color) {
		mColor = color;
		mColorPaint.setColor(mColor);

		invalidate();
	}

	/**
	 * Sets new color
	 * 
	 * @param color
	 *            new color
	 */
	public void setColorNew(int color) {
		mColorNew = color;
		mColorNewPaint.setColor(mColorNew);

		invalidate();
	}

	/**
	 * Render function
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// Clipping before any drawing gives both color halves and the image the rounded outline.
		canvas.clipPath(roundedPath);

		super.onDraw(canvas);

		canvas.drawRect(mColorNewRect, mColorNewPaint);
		canvas.drawRect(mColorRect, mColorPaint);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		if (w != oldw || h != oldh) {
			roundedPath = new Path();
			roundedPath.addRoundRect(new RectF(0, 0, w, h), (float) rounded, (float) rounded, Path.Direction.CW);

			// With an odd width the right half gets the extra pixel. For w = 101, new covers 0..50
			// and current covers 50..101.
			mColorNewRect = new Rect(0, 0, w / 2, h);
			mColorRect = new Rect(w / 2, 0, w, h);
		}
	}
}
