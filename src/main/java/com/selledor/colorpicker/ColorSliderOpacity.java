/*
 * Opacity slider built on ColorSlider that keeps the RGB of mColor fixed and lets the slider drive
 * only the alpha channel. updateBarShader draws a gradient of the current RGB from transparent to
 * opaque. calculateNewColor writes a slider value into alpha, and getValue reads it back. setColor
 * swaps in new RGB while keeping the current alpha.
 */
package com.selledor.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.selledor.ui.ColorSlider;

public class ColorSliderOpacity extends ColorSlider {

	public ColorSliderOpacity(Context context) {
		super(context);
	}

	public ColorSliderOpacity(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorSliderOpacity(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void updateBarShader() {
		int start=Color.argb(0, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
		int end=Color.argb(255, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
		
		// The gradient runs from the halo radius to bar length plus halo radius, and CLAMP repeats
		// the end colors beyond that span.
		mShader = new LinearGradient(mBarPointerHaloRadius, 0, mBarLength + mBarPointerHaloRadius,
				mBarThickness, new int[] { start, end }, null, Shader.TileMode.CLAMP);
		mBarPaint.setShader(mShader);
	}
	
	@Override
	protected void calculateNewColor(float value) {
		// Value 0..1 maps to alpha 0..255. For example, 0.5 gives Math.round(127.5) = 128.
		int opacity = Math.round(0xFF * value);
		mColor=Color.argb(opacity, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
	}

	@Override
	protected float getValue() {
		// An alpha of 128 reads back as about 0.502.
		return  Color.alpha(mColor)/255.0f;
	}
	
	public void setColor(int color)
	{
		int red=Color.red(color);
		int green=Color.green(color);
		int blue=Color.blue(color);
		// Only the RGB of the argument is used. With a current alpha of 128 and color 0xFF112233,
		// the color passed on is 0x80112233.
		int opacity=Color.alpha(mColor);
		
		color=Color.argb(opacity, red, green, blue);
		super.setColor(color);
	}


}
