/*
 * Converts between packed RGB colours and HSL arrays with the hexagonal formulas; alpha is dropped
 * on the way in and set opaque on the way out.
 */
package com.selledor.utils;

import android.graphics.Color;

/**
 * Conversions between RGB colours and HSL: hue 0..360, saturation and lightness 0..1.
 */
public class ColorUtils {

	public static float[] RGBToHsl(int color) {
		float r = Color.red(color) / 255f;
		float g = Color.green(color) / 255f;
		float b = Color.blue(color) / 255f;
		float max = Math.max(r, Math.max(g, b));
		float min = Math.min(r, Math.min(g, b));
		float d = max - min;
		float l = (max + min) / 2f;
		float h = 0f;
		float s = 0f;
		if (d != 0f) {
			// Lightness 0 or 1 would make the divisor 0, but then max equals min and d is 0, so
			// this line is not reached.
			s = d / (1f - Math.abs(2f * l - 1f));
			if (max == r) {
				// Java's % keeps the sign, so reds leaning toward magenta give a negative h here.
				// The +360 below brings it into range: (g-b)/d = -1 gives -60, then 300.
				h = ((g - b) / d) % 6f;
			} else if (max == g) {
				h = (b - r) / d + 2f;
			} else {
				h = (r - g) / d + 4f;
			}
			h = (h * 60f + 360f) % 360f;
		}
		return new float[] { h, s, l };
	}

	/**
	 * Gives an opaque colour.
	 */
	public static int hslToRGB(float[] hsl) {
		float c = (1f - Math.abs(2f * hsl[2] - 1f)) * hsl[1];
		float x = c * (1f - Math.abs((hsl[0] / 60f) % 2f - 1f));
		float m = hsl[2] - c / 2f;
		float r, g, b;
		// Picks the sector: hue 200 gives 3, so blue takes the full chroma c and green gets the
		// ramp value x.
		switch ((int) (hsl[0] / 60f) % 6) {
		case 0: r = c; g = x; b = 0; break;
		case 1: r = x; g = c; b = 0; break;
		case 2: r = 0; g = c; b = x; break;
		case 3: r = 0; g = x; b = c; break;
		case 4: r = x; g = 0; b = c; break;
		default: r = c; g = 0; b = x; break;
		}
		return Color.rgb(Math.round((r + m) * 255), Math.round((g + m) * 255), Math.round((b + m) * 255));
	}
}
