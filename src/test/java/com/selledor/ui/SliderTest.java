package com.selledor.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SliderTest {

	/** The x of the pointer's centre, found by its colour on the halo's middle row. */
	private static float pointerX(Slider slider) {
		Bitmap b = Bitmap.createBitmap(slider.getWidth(), slider.getHeight(), Bitmap.Config.ARGB_8888);
		slider.draw(new Canvas(b));
		int first = -1, last = -1;
		for (int x = 0; x < b.getWidth(); x++) {
			if (b.getPixel(x, b.getHeight() / 2) == 0xff81ff00) {
				last = x;
				first = first == -1 ? x : first;
			}
		}
		return (first + last) / 2f;
	}

	@Test
	public void pointerFollowsTheValueAtItsLaidOutWidthAndATapReportsTheValue() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		Slider slider = new Slider(activity);
		float[] reported = { -1 };
		slider.setEventListener((v, value) -> reported[0] = value);
		slider.setValue(0.5f);
		// 200 px wide with a halo of 14 leaves a bar of 172 from x 14, so 0.5 sits at 100
		activity.setContentView(slider, new ViewGroup.LayoutParams(200, ViewGroup.LayoutParams.WRAP_CONTENT));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(100, pointerX(slider), 1);

		int[] at = new int[2];
		slider.getLocationInWindow(at);
		long t = SystemClock.uptimeMillis();
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP }) {
			MotionEvent e = MotionEvent.obtain(t, t, action, at[0] + 57, at[1] + 14, 0);
			slider.getRootView().dispatchTouchEvent(e);
			e.recycle();
		}
		assertEquals(0.25f, reported[0], 0.01f);
		assertEquals(57, pointerX(slider), 1);
	}
}
