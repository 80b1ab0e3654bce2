/*
 * A horizontal slider view draws a rounded bar, with a pointer circle and a translucent halo over
 * it, and maps a float value in [mMinRange, mMaxRange] to a pixel x position and back. The bar
 * runs from x = mBarPointerHaloRadius to mBarPointerHaloRadius + mBarLength and is centred
 * vertically at y = mBarPointerHaloRadius. Touch input moves the pointer, converts its position to
 * a value and sends it through setValue. setValue clamps the value, runs the subclass hook
 * onValueChanged, notifies the listener and redraws. Subclasses can call setRange and override the
 * no-argument onSizeChanged hook, which runs after range, measure and size changes.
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

public class Slider extends View {

	// Preferred length for the bar.
	protected int mPreferredBarLength;

	// Measured length of the bar in pixels.
	protected int mBarLength;
	
	// Used internally to check if the measurements have changed.
	protected int mBarLengthMeasured = -1;
	
	// Thickness of the bar in pixels.
	protected int mBarThickness;
	
	// Paint used to draw the bar.
	protected Paint mBarPaint;
	
	// shader
	protected Shader mShader;
	
	// Bounds of the bar.
	protected RectF mBarRect = new RectF();
	// Radius of the pointer of the bar in pixels.
	protected int mBarPointerRadius;
	
	// Radius of the halo of the pointer on the bar in pixels.
	protected int mBarPointerHaloRadius;
	
	// Position of the pointer on the color bar.
	protected int mBarPointerPosition;
	
	// Paint used to draw the halo of the pointer.
	protected Paint mBarPointerHaloPaint;
	
	// bar pointer
	protected Paint mBarPointerPaint;
	// Whether the user is currently moving the pointer.
	protected boolean mIsMovingPointer;

	/**
	 * Lower bound of the value range; with the default upper bound the range is 0 to 1.
	 */
	private float mMinRange = 0;
	
	private float mMaxRange = 1;

	/**
	 * Current value, kept inside [mMinRange, mMaxRange] by setValue.
	 */
	private float mValue = 0;

	/**
	 * Listener callback that receives the slider and the value after clamping, for both
	 * programmatic and touch changes.
	 */
	public interface SliderEvents{
		void onValueChanged(View v,float value);
	}
	
	SliderEvents mEvents;
	
	public void setEventListener(SliderEvents listener){
		mEvents = listener;
	}
	
	public Slider(Context context) {
		super(context);
		init(null, 0);
	}

	public Slider(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs, 0);
	}

	public Slider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs, defStyle);
	}

	/**
	 * Reads up to four dimensions by position (0 to 3) from the ColorBars styleable and falls back
	 * to the app's dimen resources when an attribute is absent.
	 */
	private void init(AttributeSet attrs, int defStyle) {
		final TypedArray a = getContext().obtainStyledAttributes(attrs,
				R.styleable.ColorBars, defStyle, 0);

		// Attribute indices within R.styleable.ColorBars.
		Resources b = getContext().getResources();
		mBarThickness = a.getDimensionPixelSize(0,
				b.getDimensionPixelSize(R.dimen.bar_thickness));
		mBarLength = a.getDimensionPixelSize(
				1,
				b.getDimensionPixelSize(R.dimen.bar_length));
		// The attribute length is kept separately because onMeasure and onSizeChanged later
		// overwrite mBarLength with the laid-out length.
		mPreferredBarLength = mBarLength;

		mBarPointerRadius = a.getDimensionPixelSize(2,
				b.getDimensionPixelSize(R.dimen.bar_pointer_radius));

		mBarPointerHaloRadius = a.getDimensionPixelSize(3,
				b.getDimensionPixelSize(R.dimen.bar_pointer_halo_radius));

		a.recycle();

		mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPaint.setShader(mShader);	
		// Starts the pointer at the right end of the bar, which is the bar length offset by the
		// halo radius.
		mBarPointerPosition = mBarLength + mBarPointerHaloRadius;

		mBarPointerHaloPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPointerHaloPaint.setColor(Color.BLACK);
		// Alpha 0x50 is 80 of 255, so the black halo is drawn at roughly 31% opacity.
		mBarPointerHaloPaint.setAlpha(0x50);

		mBarPointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mBarPointerPaint.setColor(0xff81ff00);

	}

	/**
	 * Stores the new bounds and runs the subclass hook, but does not re-clamp mValue or move the
	 * pointer; that happens on the next setValue or size change.
	 */
	protected void setRange(float minValue, float maxValue)
	{
		mMinRange = minValue;
		mMaxRange = maxValue;
		this.onSizeChanged();
	}

	protected float getValue(){
		return mValue;
	}
	/**
	 * Clamps first, so with a 0 to 1 range an input of 1.4 becomes 1. It then updates the pointer
	 * position, the subclass hook and the listener, in that order. It notifies even when the value
	 * is unchanged.
	 */
	public void setValue(float value){
		if (value > mMaxRange) value = mMaxRange;else
		if (value < mMinRange) value = mMinRange;
		
		mValue = value;
		mBarPointerPosition = valueToPosition(mValue);
		onValueChanged(value);
		if (mEvents != null) {
			mEvents.onValueChanged(this, value);
		}
		invalidate();
	}

	/**
	 * No-argument hook for subclasses; it is separate from the framework's four-argument
	 * onSizeChanged, which calls it.
	 */
	protected void onSizeChanged() {
	}

	protected void onValueChanged(float newValue) {
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The preferred width leaves room for the halo at both ends; a preferred length of 300 and
		// a halo radius of 20 give 340.
		int intrinsicSize = mPreferredBarLength + (mBarPointerHaloRadius * 2);

		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);

		int w;


		if (widthMode == MeasureSpec.EXACTLY) {
			w = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			w = Math.min(intrinsicSize, widthSize);
		} else {
			w = intrinsicSize;
		}

		// The bar length is the width minus the halo diameter, so a width of 340 with a halo
		// radius of 20 gives a bar of 300.
		mBarLength = w - (2 * mBarPointerHaloRadius);
		// The height is always the halo diameter, whatever height spec was given.
		setMeasuredDimension(mBarLength + (2 * mBarPointerHaloRadius),
				2 * mBarPointerHaloRadius);

		if (mBarLength != mBarLengthMeasured) {
			mBarLengthMeasured = mBarLength;
		}
		onSizeChanged();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		
		// Recomputes the bar from the final width. With a halo radius of 20 and a thickness of 10,
		// the rect spans y 15 to 25, centred on y = 20.
		mBarLength = w - (2 * mBarPointerHaloRadius);
		mBarRect.set(mBarPointerHaloRadius,
					 mBarPointerHaloRadius - (mBarThickness / 2),
					 mBarPointerHaloRadius + mBarLength,
					 mBarPointerHaloRadius + (mBarThickness / 2));
		// The bar length may have changed, so the pointer is moved back onto the current value.
		mBarPointerPosition = valueToPosition(mValue);
		onSizeChanged();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawRoundRect(mBarRect, 8, 8, mBarPaint);

		// The halo is drawn before the pointer so the smaller pointer circle sits on top of it.
		canvas.drawCircle(mBarPointerPosition, mBarPointerHaloRadius,
				mBarPointerHaloRadius, mBarPointerHaloPaint);
		canvas.drawCircle(mBarPointerPosition, mBarPointerHaloRadius,
				mBarPointerRadius, mBarPointerPaint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Keep the parent from stealing the touch gesture
		getParent().requestDisallowInterceptTouchEvent(true);

		float x = event.getX();
		Boolean needToUpdate = false;

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the bar still starts a drag but leaves the pointer where it is;
			// later moves then snap it onto the bar.
			mIsMovingPointer = true;
			// Check whether the user pressed on the bar
			if (x >= mBarPointerHaloRadius
					&& x <= mBarPointerHaloRadius + mBarLength) {
				mBarPointerPosition = Math.round(x);
				needToUpdate = true;
			}
			break;
		case MotionEvent.ACTION_MOVE:
			if (mIsMovingPointer) {
				if (x >= mBarPointerHaloRadius
						&& x <= mBarPointerHaloRadius + mBarLength){
					// Move the the pointer on the bar.
					mBarPointerPosition = Math.round(x);
					needToUpdate = true;
				}
				else if (x < mBarPointerHaloRadius){
					mBarPointerPosition = mBarPointerHaloRadius;
					needToUpdate = true;

				}
				else if (x > mBarPointerHaloRadius + mBarLength){
					mBarPointerPosition = mBarPointerHaloRadius + mBarLength;
					needToUpdate = true;
				}
			}
			break;
		case MotionEvent.ACTION_UP:
			mIsMovingPointer = false;
			break;
		}
		
		// Converts the pixel position back to a value and routes it through setValue so clamping
		// and notifications apply; the value is therefore quantised to whole pixels.
		if (needToUpdate){
			mValue = positionToValue(mBarPointerPosition);
			setValue(mValue);
		}

		// Always consumes the event so that the move and up events of the gesture keep arriving
		// here.
		return true;
	}

	/**
	 * Linear map from value to x. With a range of 0 to 1, a bar of 300 and a halo radius of 20,
	 * the value 0.5 gives 150 + 20 = 170.
	 */
	private int valueToPosition(float value){
		float range = mMaxRange - mMinRange;
		return Math.round((mBarLength/range) * (value - mMinRange)) + mBarPointerHaloRadius;
	}
	
	/**
	 * Inverse of valueToPosition: position 170 with the same numbers gives 0 + 1 × (170 − 20) /
	 * 300 = 0.5.
	 */
	private float positionToValue(float position){
		float range = mMaxRange - mMinRange;
		return mMinRange + (range * (position - mBarPointerHaloRadius) / mBarLength); 
	}
}
