/*
 * Lightness slider built on ColorSlider, working in HSL through ColorUtils. The bar gradient and
 * each new color are both derived from mOriginalColor, keeping its hue and saturation and
 * replacing only its lightness. mHSLColor holds the original color's HSL for getValue. setColor
 * lets the base class store the color, then repaints the pointer in that color made opaque.
 */
package com.selledor.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.util.AttributeSet;

import com.selledor.ui.ColorSlider;
import com.selledor.utils.ColorUtils;

public class ColorSliderValue extends ColorSlider {

	private float[] mHSLColor = new float [3];
	
	public ColorSliderValue(Context context) {
		super(context);
	}

	public ColorSliderValue(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ColorSliderValue(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	protected void postInit()
	{
		// In HSL a lightness of exactly 0 or 1 is pure black or white whatever the hue, and these
		// bounds stay just inside that.
		setRange(0.01f, 0.99f);
	}

	@Override
	protected void updateBarShader() {
		mHSLColor = ColorUtils.RGBToHsl(mOriginalColor);
		
		float [] tempHSL = new float [3];
		
		tempHSL[0]=mHSLColor[0];
		tempHSL[1]=mHSLColor[1];
		tempHSL[2]=0.2f;
		// Three stops at lightness 0.2, 0.5 and 0.8, with null positions, are spaced evenly, so
		// the middle of the bar shows the hue at lightness 0.5.
		int start=ColorUtils.hslToRGB(tempHSL);
	
		tempHSL[2]=0.8f;
		int end=ColorUtils.hslToRGB(tempHSL);
	
		tempHSL[2]=0.5f;
		int middle =ColorUtils.hslToRGB(tempHSL);
		
		mShader = new LinearGradient(mBarPointerHaloRadius, 0, mBarLength + mBarPointerHaloRadius,
				mBarThickness, new int[] { start, middle, end },  null, Shader.TileMode.CLAMP);
		mBarPaint.setShader(mShader);
	}
	
	@Override
	protected void calculateNewColor(float lightness) {
		// Starting from mOriginalColor rather than mColor means repeated moves do not compound
		// rounding across successive HSL conversions.
		mHSLColor = ColorUtils.RGBToHsl(mOriginalColor);
		
		float saveL=mHSLColor[2];
		mHSLColor[2] =  lightness;
		
		mColor=ColorUtils.hslToRGB(mHSLColor);
		
		// Lightness is restored, so getValue reports the original color's lightness, not the one
		// just applied.
		mHSLColor[2]=saveL;
	}

	@Override
	protected float getValue() {
		return  mHSLColor[2];
	}
	
	public void setColor(int color)
	{
		super.setColor(color);
		
		// Alpha is forced to 255 so the pointer is drawn opaque even when mColor is translucent,
		// and invalidate schedules the redraw.
		int newColor=Color.argb(255, Color.red(mColor), Color.green(mColor), Color.blue(mColor));
		
		mBarPointerPaint.setColor(newColor);
		invalidate();
	}

}
