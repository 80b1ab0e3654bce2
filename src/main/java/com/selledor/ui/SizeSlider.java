/*
 * Specializes the slider for picking a brush width over the range 0 to Brush.BrushWidthSteps,
 * drawing a gray wedge-shaped bar with an alpha gradient. Each value set is reported through its
 * own SizeSliderEvents listener. calculateNewColor isn't overridden, so touches keep the pointer
 * gray.
 */
package com.selledor.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Path;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.selledor.brushes.Brush;

/**
 * Brush stroke size selection control
 */
public class SizeSlider extends ColorSlider {

	/**
	 * A separate field from the parent's ColorSliderEvents listener; setEventListener here sets
	 * only this one.
	 */
	private SizeSliderEvents mEvents;
	private Path mBarPath;

	public interface SizeSliderEvents {
		void onValueChanged(View source, float size);
	}

	public SizeSlider(Context context) {
		super(context);
	}

	public SizeSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SizeSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setEventListener(SizeSliderEvents e) {
		mEvents = e;
	}

	/**
	 * setRange comes before setColor so the pointer is placed in the new range; mBarPath must
	 * exist before the size hook runs.
	 */
	protected void postInit() {
		setRange(0, Brush.BrushWidthSteps);
		this.setColor(Color.GRAY);
		mBarPath = new Path();
	}

	protected void updateBarShader() {
		final int c0 = Color.argb(200, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
		final int c1 = Color.argb(255, Color.red(mColor), Color.green(mColor), Color.blue(mColor));

		// The gradient runs along the bar from alpha 200 at the left to fully opaque at the right.
		mShader = new LinearGradient(this.mBarPointerHaloRadius, 0f, mBarLength + mBarPointerHaloRadius, mBarThickness, new int[] { c0, c1 }, null,
		        Shader.TileMode.CLAMP);

		mBarPaint.setShader(mShader);
	}

	public void setValue(float value) {
		super.setValue(value);
		if (mEvents != null) {
			// The listener gets the value as passed, before the parent clamps it.
			mEvents.onValueChanged(this, value);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(mBarPath, mBarPaint);
		canvas.drawCircle(mBarPointerPosition, mBarPointerHaloRadius, mBarPointerHaloRadius, mBarPointerHaloPaint);
		canvas.drawCircle(mBarPointerPosition, mBarPointerHaloRadius, mBarPointerRadius, mBarPointerPaint);
	}

	@Override
	protected void onSizeChanged() {
		// With a bar from 15 to 25, yCenter is 20, so the wedge's left edge spans 18 to 22 and
		// widens to full thickness at the right.
		final int yCenter = (int) (mBarRect.top + ((int) (mBarRect.bottom - mBarRect.top) / 2));
		mBarPath.reset();
		mBarPath.moveTo(mBarRect.left, yCenter - 2);
		mBarPath.lineTo(mBarRect.right, mBarRect.top);
		mBarPath.lineTo(mBarRect.right, mBarRect.bottom);
		mBarPath.lineTo(mBarRect.left, yCenter + 2);
		mBarPath.close();
	}
}
