/*
 * Drives painting on the main canvas with synthetic touches and checks the pixels on the active
 * layer. The covered cases are each popup brush and eraser, undo and redo, pinch zoom with the
 * expand button, smudge, and the brush point ring buffer. Each test calls start() from AppTestBase
 * first, which sets up mActivity and mCanvas. Brushes are switched through the activity's
 * onBrushChanged and onEraseChanged callbacks, the same path the popups use. Results are read
 * either from layer alpha summed over small rectangles or from whole-layer snapshots compared
 * element by element.
 */
package com.selledor.inspirartion;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.selledor.brushes.Brush;
import com.selledor.brushes.CircularPointsArray;

import org.junit.Test;

public class PaintCanvasTest extends AppTestBase {

	/**
	 * Names resolved by Brush.createBrushByName. The array index also picks the row each brush
	 * paints on, so reordering it moves the strokes.
	 */
	private static final String[] POPUP_BRUSHES = { "BrushSimple", "BrushSketchy", "BrushFur",
			"BrushLongFur", "BrushNaturalFur", "BrushNaturalFur2", "BrushNaturalFur3", "BrushPalm",
			"BrushPalm2" };

	/**
	 * Copies the whole active layer into one array, row after row with a stride of the bitmap
	 * width, so snapshots can be compared exactly.
	 */
	private int[] layerPixels() {
		Bitmap b = mCanvas.mActiveLayer.getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		return px;
	}

	/** Sum of the alpha of the active layer in the rect. */
	private long alpha(int left, int top, int right, int bottom) {
		long sum = 0;
		for (int y = top; y < bottom; y++) {
			for (int x = left; x < right; x++) {
				sum += Color.alpha(pixel(x, y));
			}
		}
		return sum;
	}

	/**
	 * Counts positions where the two snapshots differ. Both arrays come from the same layer, so
	 * their lengths match.
	 */
	private static int changed(int[] a, int[] b) {
		int n = 0;
		for (int i = 0; i < a.length; i++) {
			if (a[i] != b[i]) {
				n++;
			}
		}
		return n;
	}

	@Test
	public void eachPopupBrushPaintsAndReachesTheScreen() {
		start();
		for (int i = 0; i < POPUP_BRUSHES.length; i++) {
			mActivity.onBrushChanged(Brush.createBrushByName(POPUP_BRUSHES[i]));
			// Rows sit 90 px apart from 250: brush 0 at y 250, brush 8 at y 970. A band of 45 px
			// each way keeps neighbouring rows from overlapping and stays inside the 1280 px
			// canvas.
			int y = 250 + 90 * i;
			// The baseline is taken per row, just before that row's stroke, so earlier rows cannot
			// make the check pass.
			long before = alpha(0, y - 45, 720, y + 45);
			// A flat stroke: even the hairline sketchy brush must keep what it drew
			stroke(mCanvas, line(150, y, 570, y));
			assertTrue(POPUP_BRUSHES[i], alpha(0, y - 45, 720, y + 45) > before);
		}
		// The most opaque layer pixel shows in the window as the black brush over the white canvas
		int best = 0;
		for (int x = 150; x < 570; x++) {
			if (Color.alpha(pixel(x, 250)) > Color.alpha(pixel(best, 250))) {
				best = x;
			}
		}
		View root = mActivity.getWindow().getDecorView();
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		int[] at = new int[2];
		// Layer coordinates are offset by the canvas's position in the window, so the same point
		// can be read from the screen bitmap.
		mCanvas.getLocationInWindow(at);
		int a = Color.alpha(pixel(best, 250));
		assertTrue(a > 128);
		// Black at alpha a over white leaves a red channel of 255 - a. For example, a = 200 gives
		// 55, and a tolerance of 2 allows for rounding in blending.
		assertEquals(255 - a, Color.red(screen.getPixel(at[0] + best, at[1] + 250)), 2);
	}

	@Test
	public void eachEraserRemovesPaint() {
		start();
		// paintLines() from the base class puts paint down first, so there is something to remove.
		paintLines();
		String[] erasers = { "BrushEraseHard", "BrushEraseSoft", "BrushEraseSmooth" };
		for (int i = 0; i < erasers.length; i++) {
			mActivity.onEraseChanged(Brush.createBrushByName(erasers[i]));
			// Erasers run at x 200, 350 and 500. Each vertical stroke covers y 540 to 740, beyond
			// the measured band of 560 to 720 and 40 px either side.
			int x = 200 + 150 * i;
			long before = alpha(x - 40, 560, x + 40, 720);
			stroke(mCanvas, line(x, 540, x, 740));
			assertTrue(erasers[i], alpha(x - 40, 560, x + 40, 720) < before);
		}
	}

	@Test
	public void undoRestoresExactPixelsAndRedoRepaints() {
		start();
		View undo = mActivity.findViewById(R.id.undoButton);
		View redo = mActivity.findViewById(R.id.redoButton);
		// Snapshot of the untouched layer, used later to prove that undoing everything restores it
		// bit for bit.
		int[] empty = layerPixels();
		stroke(mCanvas, line(100, 400, 600, 400));
		int[] first = layerPixels();
		// A stroke on the edges: its saved region reaches past the layer
		stroke(mCanvas, line(1, 300, 1, 600));
		stroke(mCanvas, line(719, 300, 719, 600));
		int[] edges = layerPixels();
		// The edge strokes must change at least one pixel, or the undo steps for them would prove
		// nothing.
		assertTrue(changed(first, edges) > 0);
		assertTrue(undo.isEnabled());
		assertFalse(redo.isEnabled());

		// Three strokes make three undo steps. The first undo removes the x 719 stroke and at once
		// makes redo available.
		undo.performClick();
		assertTrue(redo.isEnabled());
		// After two undos only the first stroke is left, and the third undo must give back the
		// untouched layer exactly.
		undo.performClick();
		assertArrayEquals(first, layerPixels());
		undo.performClick();
		assertArrayEquals(empty, layerPixels());
		assertFalse(undo.isEnabled());

		// Redo replays steps in order: one redo brings back the first stroke alone, and two more
		// bring back both edge strokes.
		redo.performClick();
		assertArrayEquals(first, layerPixels());
		redo.performClick();
		redo.performClick();
		assertArrayEquals(edges, layerPixels());
		assertFalse(redo.isEnabled());
		assertTrue(undo.isEnabled());

		// A new stroke after an undo drops the redo steps
		undo.performClick();
		// A fresh stroke after an undo must clear the redo history, which shows as redo turning
		// disabled.
		stroke(mCanvas, line(100, 700, 600, 700));
		assertFalse(redo.isEnabled());
	}

	/**
	 * Two finger pointers with ids 0 and 1 at the same y. Only their x differs, so their distance
	 * is x1 - x0.
	 */
	private static MotionEvent twoFingers(long down, int action, float x0, float x1, float y) {
		MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[2];
		float[] xs = { x0, x1 };
		for (int i = 0; i < 2; i++) {
			props[i] = new MotionEvent.PointerProperties();
			props[i].id = i;
			props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
			coords[i] = new MotionEvent.PointerCoords();
			coords[i].x = xs[i];
			coords[i].y = y;
			coords[i].pressure = 1;
			coords[i].size = 1;
		}
		// The pointer count of 2 must match both arrays, and every event of the gesture uses the
		// first finger's down time.
		return MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, 2, props, coords, 0, 0,
				1, 1, 0, 0, 0, 0);
	}

	@Test
	public void pinchZoomsAndExpandResets() {
		start();
		long t = SystemClock.uptimeMillis();
		touch(mCanvas, t, MotionEvent.ACTION_DOWN, 300, 640);
		// Shifting 1 into the pointer-index bits marks pointer index 1 as the one going down or
		// up.
		int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
		float x0 = 300;
		float x1 = 420;
		dispatch(mCanvas, twoFingers(t, MotionEvent.ACTION_POINTER_DOWN | second, x0, x1, 640));
		// Twenty moves of 4 px outward on each side widen the gap from 120 to 280 px, so the pinch
		// spreads and the zoom must rise above 100.
		for (int i = 0; i < 20; i++) {
			x0 -= 4;
			x1 += 4;
			dispatch(mCanvas, twoFingers(t, MotionEvent.ACTION_MOVE, x0, x1, 640));
		}
		// The second finger lifts first, then the first finger ends at its last x, as a real
		// two-finger release would.
		dispatch(mCanvas, twoFingers(t, MotionEvent.ACTION_POINTER_UP | second, x0, x1, 640));
		touch(mCanvas, t, MotionEvent.ACTION_UP, x0, 640);
		idle();

		// idle() above lets queued main-thread work run before the zoom level and message are
		// read.
		int zoom = mActivity.mLastZoomLevel;
		assertTrue("zoom " + zoom, zoom > 100);
		TextView message = (TextView) mActivity.findViewById(R.id.message);
		assertEquals(mActivity.getString(R.string.zoom) + ": " + zoom + "%", message.getText().toString());
		// The finger that began the pinch leaves no paint
		assertEquals(0, paintedPixels());

		// The expand button shows while zoomed; tapping it resets the zoom and hides it again
		View expand = mActivity.findViewById(R.id.expandButton);
		// Visible with full alpha, not merely in the layout, is what counts as shown here.
		assertTrue(expand.isShown() && expand.getAlpha() == 1);
		stroke(expand, 40, 40);
		assertEquals(100, mActivity.mLastZoomLevel);
		assertEquals(1.0f, mCanvas.mScaleFactor, 0);
		assertEquals(0, expand.getAlpha(), 0);
	}

	@Test
	public void everyBrushClassRunsAStroke() {
		start();
		// These brushes are outside the popup list, so they are created by name to make sure each
		// completes a stroke.
		String[] more = { "BrushNewEraser", "CopyOfBrushErase" };
		for (String name : more) {
			Brush brush = Brush.createBrushByName(name);
			mActivity.onBrushChanged(brush);
			stroke(mCanvas, line(200, 600, 500, 650));
			// isStrokeStarted false after the stroke means the up event ended it, leaving nothing
			// open for the next one.
			assertFalse(name, brush.isStrokeStarted());
		}
		// Abstract classes and unknown names make no brush
		assertNull(Brush.createBrushByName("BrushBitmap"));
		// createBrushByName returns null for unknown names as well as for BrushBitmap.
		assertNull(Brush.createBrushByName("NoSuchBrush"));
	}

	@Test
	public void smudgeCarriesARoundPatchOfPaint() {
		start();
		mActivity.onBrushChanged(Brush.createBrushByName("BrushSmudge"));
		// A jump out of an opaque block carries the 41 px patch at (150, 150) to (401, 401), faded
		// from its centre at (421, 421) to nothing at its corners
		new Canvas(mCanvas.mActiveLayer.getBitmap()).drawRect(100, 100, 300, 300, new Paint());
		// A two-point stroke: the press inside the block, then a jump to (400, 400).
		stroke(mCanvas, 150, 150, 400, 400);
		assertTrue(Color.alpha(pixel(421, 421)) > 200);
		assertEquals(0, Color.alpha(pixel(404, 404)));
		assertEquals(0, Color.alpha(pixel(438, 438)));
		// Where the area crosses the canvas edge nothing is carried
		stroke(mCanvas, line(690, 150, 710, 150));
		// On row 150 near the right edge nothing may have been painted by the smudge.
		assertEquals(0, Color.alpha(pixel(705, 150)));
	}

	@Test
	public void brushPointRingReadsOldestFirstOnceFull() {
		// Capacity 3 with five adds: the first two points are overwritten, so reading from index 0
		// gives 3, 4, 5.
		CircularPointsArray ring = new CircularPointsArray(3);
		for (int i = 1; i <= 5; i++) {
			ring.add(new Point(i, 0));
		}
		assertEquals(3, ring.size());
		for (int i = 0; i < 3; i++) {
			assertEquals(3 + i, ring.get(i).x);
		}
	}
}
