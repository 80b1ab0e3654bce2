/*
 * Draws a horizontal bar with a draggable circular pointer and maps the pointer's x position to a
 * float value within a range, which subclasses turn into a color or other setting. Measuring and
 * resizing fix the bar length and the factors that convert between position and value. A touch
 * moves the pointer, calls the calculateNewColor hook, notifies the ColorSliderEvents listener and
 * stores the value through setValue. Subclasses plug in through postInit at construction,
 * updateBarShader on color and size changes, and the no-argument onSizeChanged on resize.
 */
package com.selledor.ui;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.selledor.inspirartion.R;

/**
 * @brief A slider control responsible for showing and processing different
 *        colors. Inherits from custom View and overrides onDraw, onTouch,
 *        onMeasure and onSize.
 */
public class ColorSlider extends View {

	protected int mColor;
	protected Paint mBarPointerPaint;
	protected Paint mBarPointerHaloPaint;
	/**
	 * X centre of the pointer in view pixels; the bar itself spans from mBarPointerHaloRadius to
	 * mBarPointerHaloRadius + mBarLength.
	 */
	protected int mBarPointerPosition;

	protected int mBarPointerHaloRadius;

	protected Paint mBarPaint;
	protected int mBarLength;

	protected int mPreferredBarLength;
	protected int mBarThickness;

	protected int mBarLengthMeasured = -1;
	protected RectF mBarRect = new RectF();

	protected Shader mShader;
	protected int mOriginalColor;

	private float mMinRange = 0f;
	private float mMaxRange = 1f;

	/**
	 * Both factors are rebuilt by updatePosToValue whenever the range or mBarLength changes.
	 */
	private float mValueToPosFactor;
	private float mPosToValueFactor;

	private float mValue;

	protected int mBarPointerRadius;

	protected boolean mIsMovingPointer;

	/**
	 * Stays null until setEventListener is called, in which case onColorChanged skips the
	 * callback.
	 */
	ColorSliderEvents mEvents;

	public interface ColorSliderEvents {
		void onColorChanged(View source, int color);
	}

	public ColorSlider(Context context) {
		super(context);
		init(null, 0);
	}

	public ColorSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public ColorSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	public void setEventListener(ColorSliderEvents e) {
		mEvents = e;
	}

	private void init(AttributeSet attrs, int defStyle) {
		// Attribute indexes 0 to 3 are read as thickness, length, pointer radius and halo radius,
		// each falling back to a dimension resource.
		TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.ColorBars, defStyle, 0);

		Resources b = getContext().getResources();

		mBarThickness = a.getDimensionPixelSize(0, b.getDimensionPixelSize(R.dimen.bar_thickness));
		mBarLength = a.getDimensionPixelSize(1, b.getDimensionPixelSize(R.dimen.bar_length));
		mPreferredBarLength = mBarLength;

		mBarPointerRadius = a.getDimensionPixelSize(2, b.getDimensionPixelSize(R.dimen.bar_pointer_radius));
		mBarPointerHaloRadius = a.getDimensionPixelSize(3,
				b.getDimensionPixelSize(R.dimen.bar_pointer_halo_radius));

		a.recycle();

		mColor = Color.BLACK;
		mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		// mShader has not been built yet here; subclasses create it in updateBarShader, and
		// onSizeChanged applies it to the paint again.
		mBarPaint.setShader(mShader);

		// The pointer starts at the right end of the bar.
		mBarPointerPosition = mBarLength + mBarPointerHaloRadius;
		mBarPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPointerHaloPaint.setColor(Color.BLACK);
		mBarPointerHaloPaint.setAlpha(0x50);

		mBarPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPointerPaint.setColor(0xff81ff00);

		// Must follow the read of mBarLength, because both factors scale by it.
		updatePosToValue();

		// Runs inside the constructor chain, so a subclass override executes before that
		// subclass's own constructor body.
		postInit();
	}

	protected void postInit() {
	}

	/**
	 * Sets the Value range
	 * 
	 * @param min
	 *            Minimum range
	 * @param max
	 *            Maximum range
	 */
	protected void setRange(float min, float max) {
		mMinRange = min;
		mMaxRange = max;

		updatePosToValue();
	}

	private void updatePosToValue() {
		float diff = mMaxRange - mMinRange;
		// For example, a range of 0..10 over a 200 px bar gives 0.05 value per pixel and 20 pixels
		// per value.
		mPosToValueFactor = diff / (float) mBarLength;
		mValueToPosFactor = (float) mBarLength / diff;
	}

	/**
	 * Needs to be overridden
	 */
	protected void updateBarShader() {

	}

	/**
	 * Calculate the bar pointer position based on current value
	 */
	private void calculateBarPointerPosition() {
		float value = getValue();
		if (value > mMaxRange)
			value = mMaxRange;
		else if (value < mMinRange)
			value = mMinRange;

		// With 20 px per value, a value of 5 and a halo radius of 20, the pointer lands at 100 +
		// 20 = 120.
		mBarPointerPosition = Math.round(mValueToPosFactor * value) + mBarPointerHaloRadius;
	}

	protected void calculateNewColor(float value) {
	}

	protected float getValue() {
		return mValue;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Room for the preferred bar plus a halo radius at each end, so the pointer circle is
		// never clipped at either end.
		int intrinsicWidth = mPreferredBarLength + mBarPointerHaloRadius * 2;

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int measuredWidth;

		switch (widthMode) {
		case MeasureSpec.AT_MOST:
			measuredWidth = Math.min(intrinsicWidth, widthSize);
			break;
		case MeasureSpec.UNSPECIFIED:
			measuredWidth = intrinsicWidth;
			break;
		case MeasureSpec.EXACTLY:
			measuredWidth = widthSize;
			break;
		default:
			measuredWidth = intrinsicWidth;
			break;
		}

		mBarLength = measuredWidth - mBarPointerHaloRadius * 2;

		// The height is the halo diameter, so circles drawn at y = mBarPointerHaloRadius sit
		// vertically centred.
		setMeasuredDimension(mBarLength + mBarPointerHaloRadius * 2, mBarPointerHaloRadius * 2);

		if (mBarLength != mBarLengthMeasured) {
			mBarLengthMeasured = mBarLength;
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Fill the rectangle instances.
		mBarLength = w - mBarPointerHaloRadius * 2;
		// Centres the bar on y = mBarPointerHaloRadius; with halo 20 and thickness 10 it spans 15
		// to 25.
		mBarRect.set(mBarPointerHaloRadius, mBarPointerHaloRadius - (mBarThickness / 2), mBarLength + mBarPointerHaloRadius, mBarPointerHaloRadius
		        + (mBarThickness / 2));

		// The hook runs after mBarRect and mBarLength are updated, so subclasses build shaders and
		// paths for the new size.
		onSizeChanged();
		mBarPaint.setShader(mShader);

		// Factors are refreshed before the pointer is placed, because that placement uses
		// mValueToPosFactor.
		updatePosToValue();

		if (!this.isInEditMode()) {
			calculateBarPointerPosition();
		} else {
			// In the layout editor the pointer is simply put at the right end.
			mBarPointerPosition = mBarLength + mBarPointerHaloRadius;
		}
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(mBarRect, 8f, 8f, mBarPaint);
		canvas.drawCircle(mBarPointerPosition, mBarPointerHaloRadius, mBarPointerHaloRadius, mBarPointerHaloPaint);
		canvas.drawCircle(mBarPointerPosition, mBarPointerHaloRadius, mBarPointerRadius, mBarPointerPaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keeps parents such as scroll containers from taking over the drag.
		getParent().requestDisallowInterceptTouchEvent(true);

		float x = event.getX();

		Boolean update = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mIsMovingPointer = true;
			// A press outside the bar still starts a drag, so a following move snaps the pointer
			// to the nearer end.
			if (x >= mBarPointerHaloRadius && x <= (mBarPointerHaloRadius + mBarLength)) {
				mBarPointerPosition = Math.round(x);
				update = true;
			}
			break;
		case MotionEvent.ACTION_UP:
			mIsMovingPointer = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsMovingPointer) {
				if (x >= mBarPointerHaloRadius && x <= (mBarPointerHaloRadius + mBarLength)) {
					mBarPointerPosition = Math.round(x);
					update = true;
				} else if (x < mBarPointerHaloRadius) {
					mBarPointerPosition = mBarPointerHaloRadius;
					update = true;
				} else if (x > mBarPointerHaloRadius + mBarLength) {
					mBarPointerPosition = mBarPointerHaloRadius + mBarLength;
					update = true;
				}

			}
			break;
		default:
			break;
		}
		if (update) {
			// Order matters: the hook sets mColor first, the listener then receives it, and the
			// value is derived last.
			calculateColor(mBarPointerPosition);
			mBarPointerPaint.setColor(mColor);

			onColorChanged(mColor);
			// Bar offset times mPosToValueFactor, clamped by setValue; with 0.05 per px, a pointer
			// at 120 and halo 20 this gives 5.
			setValue((mBarPointerPosition - mBarPointerHaloRadius) * mPosToValueFactor);

			invalidate();
		}
		// Every touch event is consumed, whatever its action.
		return true;
	}

	/**
	 * Sets the new color
	 * 
	 * @param color
	 *            new color
	 */
	public void setColor(int color) {
		mColor = color;
		mOriginalColor = mColor;
		// The shader is rebuilt from the new mColor, and the pointer is placed from the current
		// value.
		updateBarShader();
		calculateBarPointerPosition();
		mBarPointerPaint.setColor(mColor);
		invalidate();
	}

	/**
	 * Sets the value, clamped to the current range
	 * 
	 * @param value
	 *            new value
	 */
	public void setValue(float value) {
		if (value > mMaxRange)
			value = mMaxRange;
		else if (value < mMinRange)
			value = mMinRange;

		mValue = value;
	}

	private void calculateColor(int coord) {
		coord = coord - mBarPointerHaloRadius;
		if (coord < 0) {
			coord = 0;
		} else if (coord > mBarLength) {
			coord = mBarLength;
		}

		// Clamped offset 100 with 0.05 per px and minimum 0 yields 5.0 for the hook.
		float value = coord * mPosToValueFactor + mMinRange;

		calculateNewColor(value);

		mBarPointerPaint.setColor(mColor);
	}

	public int getColor() {
		return mColor;
	}

	/**
	 * Processes the colour changed event
	 * 
	 * @param color
	 *            new color
	 */
	private void onColorChanged(int color) {
		if (mEvents != null) {
			mEvents.onColorChanged(this, color);
		}
	}

	/**
	 * Called from onSizeChanged(int, int, int, int) once mBarRect and mBarLength hold the new
	 * size.
	 */
	protected void onSizeChanged() {
		updateBarShader();
	}
}
