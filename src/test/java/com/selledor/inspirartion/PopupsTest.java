/*
 * Opens each toolbar popup by tapping its button, then works its controls through clicks and
 * synthetic drags. The tests check the results on the activity, its settings and the canvas.
 * open() taps a button and, through reflection, reads the popup's private PopupWindow to confirm
 * it is showing and to reach its content. Each test keeps that content view across later opens, so
 * it relies on a popup reusing one view. Activity results for the camera and the gallery are fed
 * back through Robolectric's activity shadow, with idle() letting the main thread handle them. The
 * toolbar toggle waits out hide animations on the main looper.
 */
package com.selledor.inspirartion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.selledor.brushes.Brush;
import com.selledor.brushes.BrushFur;
import com.selledor.brushes.BrushSketchy;
import com.selledor.brushes.BrushBlur;
import com.selledor.popups.Popup;
import com.selledor.ui.BrushPreview;
import com.selledor.utils.BitmapUtils;
import com.selledor.utils.MediaGallery;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class PopupsTest extends AppTestBase {

	/**
	 * Reads Popup's private mWindow field by reflection. Renaming that field breaks every test
	 * here with NoSuchFieldException.
	 */
	private static PopupWindow window(Popup popup) throws Exception {
		java.lang.reflect.Field f = Popup.class.getDeclaredField("mWindow");
		f.setAccessible(true);
		return (PopupWindow) f.get(popup);
	}

	/** Taps a toolbar button and returns the content of the popup it shows. */
	private View open(int buttonId, Popup popup) throws Exception {
		// Taps 20 px in from the button's top-left, then fails at once if no popup opened.
		stroke(mActivity.findViewById(buttonId), 20, 20);
		assertTrue(window(popup).isShowing());
		return window(popup).getContentView();
	}

	/** A tap at x across the middle of a slider or wheel. */
	private static void tap(View view, float x) {
		// Taps at the slider's vertical middle, where the bar runs.
		stroke(view, x, view.getHeight() / 2f);
	}

	@Test
	public void brushPopupPicksBrushAndSize() throws Exception {
		start();
		View content = open(R.id.brushButton, mActivity.mBrushPopup);
		content.findViewById(R.id.brushSketchy).performClick();
		View slider = content.findViewById(R.id.brushSize);
		BrushPreview preview = (BrushPreview) content.findViewById(R.id.brushPreview);
		// The bar starts halo px in from each side, so a tap at halo is the bar's start and width
		// minus halo is its end.
		int halo = mActivity.getResources().getDimensionPixelSize(R.dimen.bar_pointer_halo_radius);
		tap(slider, halo);
		assertEquals("the bar's start is size 0", 0, preview.getBrush().getSize());
		tap(slider, slider.getWidth() - halo);
		// The far end of the bar gives Brush.BrushWidthSteps, the largest size.
		assertEquals(Brush.BrushWidthSteps, preview.getBrush().getSize());
		// A quarter of the whole width lies just past the bar's start because of the halo inset,
		// so the expected size is small: between 3 and 8.
		tap(slider, slider.getWidth() / 4f);
		Bitmap shot = Bitmap.createBitmap(preview.getWidth(), preview.getHeight(), Bitmap.Config.ARGB_8888);
		preview.draw(new android.graphics.Canvas(shot));
		// Counts every non-white pixel of the preview; more than 50 means a stroke was drawn, not
		// a blank background.
		int painted = 0;
		for (int x = 0; x < shot.getWidth(); x++) {
			for (int y = 0; y < shot.getHeight(); y++) {
				painted += shot.getPixel(x, y) != Color.WHITE ? 1 : 0;
			}
		}
		assertTrue("preview draws the stroke", painted > 50);
		// The brush and size are checked on the activity and its settings only after the popup
		// closes.
		mActivity.mBrushPopup.dismiss();
		assertTrue(mActivity.mBrush instanceof BrushSketchy);
		int size = mActivity.mBrush.getSize();
		assertTrue("size " + size, size > 2 && size < 9);
		assertEquals(size, mActivity.mSettings.mBrushSize);
		stroke(mCanvas, line(100, 300, 500, 500));
		assertTrue(paintedPixels() > 100);
	}

	@Test
	public void configurationChangeClosesOnlyTheShownPopup() throws Exception {
		start();
		View content = open(R.id.brushButton, mActivity.mBrushPopup);
		content.findViewById(R.id.brushFur).performClick();
		// The new configuration is a copy of the current one, so the only effect under test is
		// that the popup closes while the picked brush stays.
		mActivity.onConfigurationChanged(new Configuration(mActivity.getResources().getConfiguration()));
		assertFalse(window(mActivity.mBrushPopup).isShowing());
		assertTrue(mActivity.mBrush instanceof BrushFur);
	}

	@Test
	public void effectsPopupBlurSoftensPaintedLines() throws Exception {
		start();
		paintLines();
		// The snapshot is a copy because the layer bitmap is read again below after painting.
		Bitmap before = mCanvas.mActiveLayer.getBitmap().copy(Bitmap.Config.ARGB_8888, false);
		View content = open(R.id.effectsBrushButton, mActivity.mEffectsPopup);
		View blur = content.findViewWithTag("BrushBlur");
		// The first tap picks blur, a second tap on it closes the popup
		tap(blur, blur.getWidth() / 2f);
		assertTrue(window(mActivity.mEffectsPopup).isShowing());
		tap(blur, blur.getWidth() / 2f);
		assertFalse(window(mActivity.mEffectsPopup).isShowing());
		assertTrue(mActivity.mEffectsBrush instanceof BrushBlur);
		assertSame(mActivity.mEffectsBrush, mCanvas.mBrush);
		stroke(mCanvas, line(300, 580, 300, 700));
		Bitmap after = mCanvas.mActiveLayer.getBitmap();
		int changed = 0;
		// Column x 300 from y 570 to 710 inclusive is 141 pixels. More than 50 changed shows the
		// blur touched the painted lines.
		for (int y = 570; y <= 710; y++) {
			changed += before.getPixel(300, y) != after.getPixel(300, y) ? 1 : 0;
		}
		assertTrue("changed " + changed, changed > 50);
	}

	@Test
	public void colourPopupSwatchWheelAndSlidersSetBrushColour() throws Exception {
		start();
		View content = open(R.id.colorButton, mActivity.mColorPopup);
		// Swatches are found by their tag, and the brush must receive that colour fully opaque.
		content.findViewWithTag("0154A4").performClick();
		mActivity.mColorPopup.dismiss();
		assertEquals(0xFF0154A4, mActivity.mBrush.getColor());

		// The earlier content view is reused here, not the return value of open().
		open(R.id.colorButton, mActivity.mColorPopup);
		content.findViewById(R.id.colorSelectorButton).performClick();
		idle();
		// The wheel's colour has its preview, right of the palette button
		View preview = content.findViewById(R.id.colorPreview);
		assertTrue(preview.getWidth() > 0);
		assertTrue(preview.getLeft() >= content.findViewById(R.id.colorPalleteButton).getRight());
		View wheel = content.findViewById(R.id.colorSelector);
		// A drag from inside the wheel out past its right edge: full red
		stroke(wheel, wheel.getWidth() / 2f + 10, wheel.getHeight() / 2f, wheel.getWidth() + 10, wheel.getHeight() / 2f);
		// The test expects a drag from just right of the wheel's centre out past its right edge to
		// give full red.
		mActivity.mColorPopup.dismiss();
		assertEquals(Color.RED, mActivity.mBrush.getColor());

		open(R.id.colorButton, mActivity.mColorPopup);
		// Read as lightness here; a tap a quarter along must keep green and blue at zero and leave
		// red strictly between 0 and 200.
		View lightness = content.findViewById(R.id.colorSaturation);
		tap(lightness, lightness.getWidth() / 4f);
		mActivity.mColorPopup.dismiss();
		int painted = mActivity.mBrush.getColor();
		assertTrue(Integer.toHexString(painted), Color.red(painted) > 0 && Color.red(painted) < 200);
		// The mask keeps alpha, green and blue, so this requires full alpha and zero green and
		// blue.
		assertEquals(0xFF000000, painted & 0xFF00FFFF);

		open(R.id.colorButton, mActivity.mColorPopup);
		View opacity = content.findViewById(R.id.colorOpacity);
		// A tap halfway along the opacity bar must set alpha roughly to half, between 65 and 191,
		// without touching the RGB channels.
		tap(opacity, opacity.getWidth() / 2f);
		mActivity.mColorPopup.dismiss();
		int faint = mActivity.mBrush.getColor();
		assertTrue(Integer.toHexString(faint), Color.alpha(faint) > 64 && Color.alpha(faint) < 192);
		// The colour is also written to the settings, not only to the brush.
		assertEquals(painted & 0xFFFFFF, faint & 0xFFFFFF);
		assertEquals(faint, mActivity.mSettings.mBrushColor);
	}

	@Test
	public void eyedropperPicksPaintedColour() throws Exception {
		start();
		stroke(mCanvas, line(100, 300, 500, 500));
		View content = open(R.id.colorButton, mActivity.mColorPopup);
		// Switching to a swatch first means the eyedropper has to bring back the painted colour,
		// which differs from the brush's current one.
		content.findViewWithTag("ED1B24").performClick();
		mActivity.mColorPopup.dismiss();
		open(R.id.colorButton, mActivity.mColorPopup);
		content.findViewById(R.id.pickerButton).performClick();
		assertFalse(window(mActivity.mColorPopup).isShowing());
		// (300, 400) lies on the stroke from (100, 300) to (500, 500), so the press lands on
		// paint.
		stroke(mCanvas, 300, 400, 302, 401, 302, 401);
		int picked = pixel(302, 401);
		// The picked pixel is the default dark stroke: more than half opaque, with RGB all zero.
		assertTrue(Color.alpha(picked) > 128 && (picked & 0xFFFFFF) == 0);
		assertEquals(picked, mActivity.mBrush.getColor());
		assertFalse(mCanvas.isColorEyeDropperMode());

		// Unpainted canvas gives no colour, so the brush keeps its own
		open(R.id.colorButton, mActivity.mColorPopup);
		content.findViewById(R.id.pickerButton).performClick();
		// (600, 200) is past the stroke's end at x 500, so the layer there is bare.
		stroke(mCanvas, 600, 200, 602, 201, 602, 201);
		assertEquals(picked, mActivity.mBrush.getColor());
	}

	@Test
	public void symmetryModesSwitchAndHandleDrags() throws Exception {
		start();
		View content = open(R.id.symmetryButton, mActivity.mSymmetryPopup);
		content.findViewById(R.id.symmetryVerticalButton).performClick();
		mActivity.mSymmetryPopup.dismiss();
		// Vertical symmetry is stored as mode 1.
		assertEquals(1, mActivity.mSettings.mSymmetryModes);
		stroke(mCanvas, line(100, 300, 200, 500));
		assertNotEquals(0, pixel(150, 400));
		// 570 is 150 mirrored about the centre line x = 360, since 720 - 150 = 570.
		assertNotEquals(0, pixel(570, 400));

		// The vertical line's handle spans (360, 320) to (384, 344); dragged, it stays under the finger.
		stroke(mCanvas, 370, 330, 470, 330, 470, 330);
		// The press at (370, 330) grabs the handle, and the 100 px drag right must move the axis
		// with it, to x 458.
		assertEquals(458, mCanvas.mTransformationModes.get(0).getVectorFrom().x);

		open(R.id.symmetryButton, mActivity.mSymmetryPopup);
		assertTrue(content.findViewById(R.id.symmetryVerticalButton).isActivated());
		// Clicking the active vertical button turns it off before kaleidoscope is chosen, leaving
		// one rotate transform and mode 4.
		content.findViewById(R.id.symmetryVerticalButton).performClick();
		content.findViewById(R.id.symmetryKaleidoscopeButton).performClick();
		mActivity.mSymmetryPopup.dismiss();
		assertEquals(4, mActivity.mSettings.mSymmetryModes);
		assertEquals(1, mCanvas.mTransformationModes.size());
		assertTrue(mCanvas.mTransformationModes.get(0).isRotate());
		// Rotated copies around the centre (360, 640): the half turn lands at (360, 980).
		stroke(mCanvas, line(350, 290, 370, 310));
		// The stroke is centred on (360, 300). A half turn about (360, 640) sends it to (720 -
		// 360, 1280 - 300) = (360, 980).
		assertNotEquals(0, pixel(360, 980));
		// The centre's handle spans (360, 640) to (384, 664); dragged, it stays under the finger.
		stroke(mCanvas, 372, 652, 472, 752, 472, 752);
		// A 100 px drag in both directions moves the centre from (360, 640) to (460, 740).
		assertEquals(new Point(460, 740), mCanvas.mTransformationModes.get(0).getCenter());
	}

	@Test
	public void traceFromCameraShowsPaintsAndIsRemoved() throws Exception {
		start();
		View content = open(R.id.traceButton, mActivity.mTracePopup);
		content.findViewById(R.id.traceCameraButton).performClick();
		// The camera intent is captured, not run, so the test writes the photo file itself before
		// sending the result back.
		Intent capture = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		assertEquals("android.media.action.IMAGE_CAPTURE", capture.getAction());
		File file = new File(MediaGallery.getInstance().getAbsolutePath("trace.jpg"));
		Bitmap picture = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
		picture.eraseColor(0xFF00AA00);
		assertTrue(BitmapUtils.saveBitmap(picture, file.getPath()));
		shadowOf(mActivity).receiveResult(capture, Activity.RESULT_OK, new Intent());
		idle();
		assertNotNull(mCanvas.mTraceImage);
		// After a capture is imported, the photo file is gone.
		assertFalse(file.exists());
		assertEquals(View.VISIBLE, content.findViewById(R.id.tracePreview).getVisibility());

		View opacity = content.findViewById(R.id.traceOpacity);
		// Half along the trace opacity bar must give a paint alpha between 31 and 89.
		tap(opacity, opacity.getWidth() / 2f);
		int alpha = mCanvas.mTracePaint.getAlpha();
		assertTrue("alpha " + alpha, alpha > 30 && alpha < 90);

		stroke(mCanvas, line(300, 600, 400, 700));
		// With a trace shown, the layer pixel on the stroke takes the picture's RGB.
		assertEquals(0x00AA00, pixel(350, 650) & 0xFFFFFF);

		content.findViewById(R.id.traceRemoveButton).performClick();
		// Removing the trace also returns the brush to black.
		assertNull(mCanvas.mTraceImage);
		assertEquals(Color.BLACK, mActivity.mBrush.getColor());
	}

	@Test
	public void tracePickerImportsOrRefuses() throws Exception {
		start();
		View content = open(R.id.traceButton, mActivity.mTracePopup);
		content.findViewById(R.id.traceOpenButton).performClick();
		Intent chooser = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		// A result with no data URI is refused with the cannot-import toast, and no trace is set.
		shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK, new Intent());
		idle();
		assertEquals(mActivity.getString(R.string.cant_import_from_gallery), ShadowToast.getTextOfLatestToast());
		assertNull(mCanvas.mTraceImage);

		File file = new File(MediaGallery.getInstance().getAbsolutePath("picked.png"));
		// A blank 50x80 PNG on disk is enough to give the chooser result a file URI that can be
		// read.
		assertTrue(BitmapUtils.saveBitmap(Bitmap.createBitmap(50, 80, Bitmap.Config.ARGB_8888), file.getPath()));
		content.findViewById(R.id.traceOpenButton).performClick();
		chooser = shadowOf(mActivity).getNextStartedActivityForResult().intent;
		shadowOf(mActivity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
		idle();
		assertNotNull(mCanvas.mTraceImage);
	}

	private static boolean hidden(View bar) {
		// Lets the main looper run for a second, so toolbar hide or show animations finish before
		// the visibility is read.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		return bar.getVisibility() == View.GONE;
	}

	@Test
	public void dialButtonAndMenuKeyToggleBothToolbars() {
		start();
		View top = mActivity.findViewById(R.id.topToolbar);
		View bottom = mActivity.findViewById(R.id.bottomToolbar);
		mActivity.findViewById(R.id.toggleToolbar).performClick();
		assertTrue(hidden(top) && hidden(bottom));
		mActivity.findViewById(R.id.toggleToolbar).performClick();
		assertFalse(hidden(top) || hidden(bottom));
		// The menu key must report itself handled and toggle both toolbars, here hiding them
		// again.
		assertTrue(mActivity.onKeyDown(KeyEvent.KEYCODE_MENU, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MENU)));
		assertTrue(hidden(top) && hidden(bottom));
	}
}
