/*
 * Shared base for the app's Robolectric tests. resetSingletons runs before each test and clears
 * the three shared instances, so each start builds the activity as a fresh process would. start
 * then creates MainActivity and keeps its canvas. The touch helpers turn view coordinates into
 * window coordinates and send them through the root view, so events take the same dispatch path as
 * real touches. The pixel helpers read the active layer directly.
 */
package com.selledor.inspirartion;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selledor.brushes.Brush;
import com.selledor.utils.MediaGallery;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * Starts MainActivity on a 720 x 1280 screen, where a touch lands on the same canvas pixel.
 * AsyncTask work runs at once on the calling thread.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTestBase {

	protected ActivityController<MainActivity> mController;
	protected MainActivity mActivity;
	protected PaintCanvas mCanvas;

	@Before
	public void resetSingletons() throws Exception {
		AppSettings.mInstance = null;
		SystemInfo.mInstance = null;
		// MediaGallery is in another package, so its field is cleared through reflection.
		java.lang.reflect.Field gallery = MediaGallery.class.getDeclaredField("mInstance");
		gallery.setAccessible(true);
		gallery.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	protected MainActivity start() {
		mController = Robolectric.buildActivity(MainActivity.class).setup();
		mActivity = mController.get();
		mCanvas = mActivity.mCanvas;
		return mActivity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Touch down at the first point, move through the others, up at the last. */
	protected static void stroke(View view, float... xy) {
		long t = SystemClock.uptimeMillis();
		// Offset of the last point's x. Eight values give 6, so moves go through points 1 to 3 and
		// the up repeats point 3. Two values give 0, which makes a tap: a down and an up at the
		// same place.
		int last = xy.length - 2;
		touch(view, t, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
		for (int i = 2; i <= last; i += 2) {
			touch(view, t, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
		}
		touch(view, t, MotionEvent.ACTION_UP, xy[last], xy[last + 1]);
		idle();
	}

	/** A touch at the view's point (x, y). */
	protected static void touch(View view, long downTime, int action, float x, float y) {
		// Every event of one gesture shares downTime, while the event time is the current time.
		dispatch(view, MotionEvent.obtain(downTime, SystemClock.uptimeMillis(), action, x, y, 0));
	}

	/** Delivers an event in the view's coordinates through its window, as a finger's arrive. */
	protected static void dispatch(View view, MotionEvent e) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		// The root view expects window coordinates, so the event is shifted by the view's place in
		// the window.
		e.offsetLocation(at[0], at[1]);
		view.getRootView().dispatchTouchEvent(e);
		// The event is recycled after dispatch, so callers must not keep it.
		e.recycle();
	}

	/** A straight line of moves 4 px apart. */
	protected static float[] line(float x1, float y1, float x2, float y2) {
		// Steps of about 4 px along the longer axis. From x 100 to 500 this gives 400/4+1 = 101
		// steps, or 102 points including both ends.
		int n = (int) Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)) / 4 + 1;
		float[] xy = new float[2 * n + 2];
		for (int i = 0; i <= n; i++) {
			xy[2 * i] = x1 + (x2 - x1) * i / n;
			xy[2 * i + 1] = y1 + (y2 - y1) * i / n;
		}
		return xy;
	}

	/** Horizontal lines 10 px apart across x 100..620, y 560..720, with the simple brush. */
	protected void paintLines() {
		mActivity.onBrushChanged(Brush.createBrushByName("BrushSimple"));
		for (int y = 560; y <= 720; y += 10) {
			// 17 strokes, at y 560, 570 and so on up to 720.
			stroke(mCanvas, line(100, y, 620, y));
		}
	}

	protected int pixel(int x, int y) {
		return mCanvas.mActiveLayer.getBitmap().getPixel(x, y);
	}

	/** Pixels of the active layer that are not transparent. */
	protected int paintedPixels() {
		android.graphics.Bitmap b = mCanvas.mActiveLayer.getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		int n = 0;
		for (int p : px) {
			// 0 is transparent black, the value of an untouched or cleared pixel.
			if (p != 0) {
				n++;
			}
		}
		return n;
	}
}
