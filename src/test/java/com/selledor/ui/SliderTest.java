/*
 * Checks Slider on its own in a bare Activity, 200 px wide. The pointer must be drawn where
 * setValue put it once the real width is known, and a tap must report the value at that x and move
 * the pointer there. The pointer is found by its colour in a drawn bitmap.
 */
package com.selledor.ui;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

import com.selledor.inspirartion.AppTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SliderTest extends AppTestBase {

	/** The x of the pointer's centre, found by its colour on the halo's middle row. */
	private static float pointerX(Slider slider) {
		// Draws the slider into a bitmap and scans its middle row for the pointer colour. The
		// answer is the midpoint of the first and last match.
		Bitmap b = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
		slider.draw(new Canvas(b));
		int first = -1, last = -1;
		for (int x = 0; x < b.getWidth(); x++) {
			// Only an exact colour match counts, so anti-aliased edges are skipped. The pair stays
			// symmetric and the midpoint stays centred.
			if (b.getPixel(x, b.getHeight() / 2) == 0xff81ff00) {
				last = x;
				first = first == -1 ? x : first;
			}
		}
		// If no pixel matches, both ends stay -1 and the result is -1, which fails the position
		// checks.
		return (first + last) / 2f;
	}

	@Test
	public void pointerFollowsTheValueAtItsLaidOutWidthAndATapReportsTheValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Slider slider = new Slider(activity);
		float[] reported = { -1 };
		// The listener stores the last value in a one-element array, because a lambda cannot
		// assign a local.
		slider.setEventListener((v, value) -> reported[0] = value);
		slider.setValue(0.5f);
		// 200 px wide with a halo of 28 leaves a bar of 144 from x 28, so 0.5 sits at 100
		activity.setContentView(slider, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
		idle();
		assertEquals(100, pointerX(slider), 1);

		// A tap a quarter along the bar
		stroke(slider, 64, 28);
		// 28 + 0.25 × 144 = 64, so a tap at x 64 must report 0.25 and leave the pointer centred
		// there.
		assertEquals(0.25f, reported[0], 0.01f);
		assertEquals(64, pointerX(slider), 1);
	}
}
