/*
 * Stand-in for the Samsung image filter SDK, a device SDK that no registry serves. Its filters run
 * on the device; the stand-in hands back a copy of the source, unfiltered.
 */
package com.samsung.android.sdk.imagefilter;

import android.graphics.Bitmap;

public class SifImageFilter {

	/**
	 * The effect and level arguments go unused here.
	 */
	public static Bitmap filterImageCopy(Bitmap source, int effect, int level) {
		return source.copy(source.getConfig(), true);
	}
}
