/*
 * Checks two things at startup: the drawing canvas matches the display's pixel size, and on a
 * Samsung device a stylus drag paints through the S Pen view. The helpers start(),
 * paintedPixels(), line() and dispatch(), and the fields mCanvas and mActivity, are inherited from
 * AppTestBase. The manufacturer must be set before start(), because the activity decides at
 * creation whether to add the S Pen view.
 */
package com.selledor.inspirartion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.samsung.spensdk.SCanvasView;

import org.junit.Test;
import org.robolectric.shadows.ShadowBuild;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsWithCanvasSizedToDisplay() {
		start();
		// At xhdpi one dp is two pixels, so the 360x640dp screen gives a 720x1280 canvas.
		assertEquals(720, mCanvas.getCanvasWidth());
		assertEquals(1280, mCanvas.getCanvasHeight());
		// The canvas width must also agree with the width SystemInfo reports, so both read the
		// same display.
		assertEquals(SystemInfo.getInstance().getDisplayWidth(), mCanvas.getCanvasWidth());
	}

	@Test
	public void sPenStrokePaintsOnSamsung() {
		ShadowBuild.setManufacturer("samsung");
		start();
		SCanvasView spen = mActivity.mSpenView;
		// The S Pen view must be the first child of scanvas_container, not just a field on the
		// activity.
		assertSame(spen, ((ViewGroup) mActivity.findViewById(R.id.scanvas_container)).getChildAt(0));
		int before = paintedPixels();
		long t = SystemClock.uptimeMillis();
		float[] xy = line(100, 400, 500, 400);
		// The flat points come in x,y pairs: the first pair is sent as the press, the last as the
		// release, and every pair between as a move.
		for (int i = 0; i < xy.length; i += 2) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xy.length - 2 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			dispatch(spen, stylus(t, action, xy[i], xy[i + 1]));
		}
		// More than 100 new painted pixels shows the stroke really drew, rather than a stray dot.
		assertTrue(paintedPixels() > before + 100);
	}

	/**
	 * Builds a one-pointer event whose tool type is stylus, with pressure 0.8, so the S Pen view
	 * treats it as pen input.
	 */
	private static MotionEvent stylus(long downTime, int action, float x, float y) {
		MotionEvent.PointerProperties p = new MotionEvent.PointerProperties();
		p.toolType = MotionEvent.TOOL_TYPE_STYLUS;
		MotionEvent.PointerCoords c = new MotionEvent.PointerCoords();
		c.x = x;
		c.y = y;
		c.pressure = 0.8f;
		// The event time is now, while downTime stays that of the first press, so all events of
		// one drag share a down time.
		return MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, 1,
				new MotionEvent.PointerProperties[] { p }, new MotionEvent.PointerCoords[] { c },
				0, 0, 1, 1, 0, 0, 0, 0);
	}
}
