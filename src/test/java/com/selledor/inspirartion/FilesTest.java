/*
 * Exercises the file features end to end on a running MainActivity: new, save, save a copy, canvas
 * properties, opening from the gallery, sharing, and state kept across a restart. fileMenu opens
 * the file button's popup menu and invokes an item directly through its click listener. The other
 * helpers read saved files, the properties dialog fragment and canvas pixels. restart behaves like
 * a process restart: it pauses so the activity saves, waits for that save, destroys the activity,
 * clears the singletons and starts again, so whatever survives must come from storage.
 */
package com.selledor.inspirartion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.selledor.brushes.Brush;
import com.selledor.gallery.GalleryActivity;
import com.selledor.utils.BitmapUtils;
import com.selledor.utils.MediaGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

public class FilesTest extends AppTestBase {

	/**
	 * Opaque ARGB value that the tests compare with rendered pixels after clicking the palette
	 * swatch tagged ED1B24.
	 */
	private static final int RED = 0xFFED1B24;

	private void fileMenu(int id) {
		mActivity.findViewById(R.id.fileButton).performClick();
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(id));
		idle();
	}

	private AlertDialog propertiesDialog() {
		idle();
		// The dialog is looked up by its fragment tag each time, since recreation replaces the
		// fragment instance.
		return (AlertDialog) ((DialogFragment) mActivity.getFragmentManager().findFragmentByTag("canvas")).getDialog();
	}

	private File saved(String name) {
		return new File(MediaGallery.getInstance().getAbsolutePath(name));
	}

	private static void waitForNewFileName(String name) throws InterruptedException {
		// Waits up to 2.5 s for createNewFileName to change, so the next save cannot reuse name.
		for (int i = 0; i < 100 && name.equals(MediaGallery.getInstance().createNewFileName()); i++) {
			Thread.sleep(25);
		}
	}

	/** Pause (which saves settings and last.png), end the activity and start as a new process would. */
	private void restart() throws Exception {
		mController.pause();
		// Polls every 25 ms for at most 10 s until mLastTimeSettingsSaved is set; the assert below
		// fails the test if it never was.
		for (int i = 0; i < 400 && mActivity.mLastTimeSettingsSaved == 0; i++) {
			Thread.sleep(25);
		}
		assertNotEquals(0, mActivity.mLastTimeSettingsSaved);
		mController.stop().destroy();
		// Clearing the singletons means start cannot reuse the old settings or gallery instances.
		resetSingletons();
		start();
	}

	private int painted(int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int x = x0; x < x1; x++) {
			for (int y = y0; y < y1; y++) {
				// Counts pixels that are not transparent in the half-open box from x0 to x1 and
				// from y0 to y1.
				n += pixel(x, y) != 0 ? 1 : 0;
			}
		}
		return n;
	}

	private int background() {
		// A corner pixel of the 720 x 1280 canvas, away from every stroke in these tests, so it
		// shows the background.
		return mCanvas.renderToBitmap(true).getPixel(700, 1270);
	}

	@Test
	public void newOnModifiedCanvasAsksThenClearsAndOpensProperties() {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		fileMenu(R.id.menu_file_new);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mActivity.getString(R.string.image_is_unsaved), shadowOf(ask).getMessage().toString());
		// The positive answer saves first: afterwards the folder holds one PNG, the canvas is
		// empty and the file name is cleared.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals("", mActivity.mSettings.mFileName);
		assertEquals(1, new File(MediaGallery.getInstance().getAbsolutePath()).list((d, n) -> n.endsWith(".png")).length);
		assertEquals(0, paintedPixels());
		assertTrue(propertiesDialog().isShowing());
	}

	@Test
	public void saveWritesPngAndProjectAndSaveACopyASecondFile() throws Exception {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		fileMenu(R.id.menu_file_save);
		String name = mActivity.mSettings.mFileName;
		Bitmap png = BitmapFactory.decodeFile(saved(name).getPath());
		// The stroke at y 300 is not white, while y 600 shows only the default white canvas.
		assertNotEquals(Color.WHITE, png.getPixel(300, 300));
		assertEquals(Color.WHITE, png.getPixel(300, 600));
		assertTrue(new File(MediaGallery.getInstance().getProjectPath(name)).exists());
		assertFalse(mCanvas.isModified());

		// Without this wait, the copy could be given the same name as the first file.
		waitForNewFileName(name);
		fileMenu(R.id.menu_file_save_a_copy);
		String copy = mActivity.mSettings.mFileName;
		assertNotEquals(name, copy);
		assertTrue(saved(name).exists());
		assertNotEquals(Color.WHITE, BitmapFactory.decodeFile(saved(copy).getPath()).getPixel(300, 300));
		assertTrue(new File(MediaGallery.getInstance().getProjectPath(copy)).exists());
	}

	@Test
	public void saveSaysWhenTheImageOrItsProjectCannotBeWritten() {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		// A folder standing in the image's place, then in its project's, stops that write
		String[] names = { "image.png", "project.png" };
		assertTrue(new File(saved(names[0]), "in").mkdirs());
		assertTrue(new File(MediaGallery.getInstance().getProjectPath(names[1]), "in").mkdirs());
		// Both blocks are set up before the loop, and each pass points mFileName at one of them:
		// the first pass fails on the image, the second on the project.
		for (String name : names) {
			ShadowToast.reset();
			mActivity.mSettings.mFileName = name;
			fileMenu(R.id.menu_file_save);
			// name is the assert message, telling which of the two writes went unreported.
			assertEquals(name, mActivity.getString(R.string.cant_save_image), ShadowToast.getTextOfLatestToast());
		}

		// New, answered with Save that fails, keeps the painting
		mActivity.mSettings.mFileName = names[0];
		stroke(mCanvas, line(100, 400, 500, 400));
		fileMenu(R.id.menu_file_new);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(paintedPixels() > 0);
		assertTrue(mCanvas.isModified());
	}

	@Test
	public void propertiesResizeAndRecolourAndRefuseAnEmptySize() {
		start();
		fileMenu(R.id.menu_file_properties);
		AlertDialog dlg = propertiesDialog();
		EditText width = (EditText) dlg.findViewById(R.id.width);
		assertEquals("720", width.getText().toString());
		width.setText("400");
		((EditText) dlg.findViewById(R.id.height)).setText("300");
		// Picks the swatch whose tag matches RED, so the canvas later renders RED.
		dlg.findViewById(R.id.colorPallete).findViewWithTag("ED1B24").performClick();
		// A new activity, as a change of theme makes, gets the dialog back as it was
		mController.recreate();
		mActivity = mController.get();
		mCanvas = mActivity.mCanvas;
		// Fetched again because recreation replaced the dialog; its typed size and colour must
		// have survived.
		dlg = propertiesDialog();
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(400, mCanvas.getCanvasWidth());
		assertEquals(300, mCanvas.getCanvasHeight());
		// The bottom-right pixel of the new 400 x 300 canvas shows the new background.
		assertEquals(RED, mCanvas.renderToBitmap(true).getPixel(399, 299));

		fileMenu(R.id.menu_file_properties);
		dlg = propertiesDialog();
		((EditText) dlg.findViewById(R.id.width)).setText("");
		dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertEquals(mActivity.getString(R.string.canvas_size_invalid), ShadowToast.getTextOfLatestToast());
		assertEquals(400, mCanvas.getCanvasWidth());
		assertEquals(300, mCanvas.getCanvasHeight());
	}

	@Test
	public void galleryListsSavedImagesAndOpensOneWithItsBackground() {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		mActivity.onCanvasProperties(RED, 720, 1280);
		fileMenu(R.id.menu_file_save);
		String name = mActivity.mSettings.mFileName;
		// last.png sits in the same folder, yet the grid count of 1 below shows that it is not
		// listed.
		BitmapUtils.saveBitmap(mCanvas.renderToBitmap(false), MediaGallery.getInstance().getAbsolutePath("last.png"));
		fileMenu(R.id.menu_file_new);
		propertiesDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// A different colour, a different size and a vertical mirror, so opening the image has to
		// restore the saved background and move the mirror.
		mActivity.onCanvasProperties(Color.BLUE, 400, 600);
		mActivity.onSymmetryChanged(1, true);

		fileMenu(R.id.menu_file_gallery);
		ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
		GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, request.intent).setup()
				.windowFocusChanged(true).get();
		idle();
		GridView grid = (GridView) gallery.findViewById(R.id.imagesGridView);
		assertEquals(1, grid.getAdapter().getCount());
		// A tap selects the image, a second tap opens it; the grid clicks once its pressed state has shown
		for (int i = 0; i < 2; i++) {
			assertFalse(gallery.isFinishing());
			stroke(grid.getChildAt(0), 20, 20);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
		}
		assertEquals(Activity.RESULT_OK, shadowOf(gallery).getResultCode());

		// Hands the gallery's result to the main activity, as the system would once the gallery
		// finishes.
		shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
		idle();
		assertEquals(name, mActivity.mSettings.mFileName);
		assertTrue(pixel(300, 300) != 0);
		assertEquals(RED, background());
		// The mirror moved to the opened image's centre, where switching it off finds it
		assertEquals(360, mCanvas.mTransformationModes.get(0).getVectorFrom().x);
		mActivity.onSymmetryChanged(1, false);
		assertTrue(mCanvas.mTransformationModes.isEmpty());
	}

	@Test
	public void shareHandsAPngToAChooserAndItsOkRemovesTheCopy() {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		mActivity.findViewById(R.id.shareButton).performClick();
		idle();
		ShadowActivity.IntentForResult request = shadowOf(mActivity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_CHOOSER, request.intent.getAction());
		// The chooser carries the real ACTION_SEND intent in EXTRA_INTENT.
		Intent send = request.intent.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		File copy = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertNotNull(BitmapFactory.decodeFile(copy.getPath()));

		shadowOf(mActivity).receiveResult(request.intent, Activity.RESULT_OK, null);
		assertFalse(copy.exists());
	}

	@Test
	public void restartRestoresPaintingToolsColourCanvasAndSymmetry() throws Exception {
		start();
		// Every tool, colour, canvas and symmetry setting is changed from its default, so each one
		// can only come back from storage.
		mActivity.onEraseChanged(Brush.createBrushByName("BrushEraseSoft"));
		Brush blur = Brush.createBrushByName("BrushBlur");
		blur.setSize(9);
		mActivity.onEffectsBrushChanged(blur);
		Brush brush = Brush.createBrushByName("BrushSketchy");
		brush.setSize(7);
		mActivity.onBrushChanged(brush);
		mActivity.onColorChanged(Color.BLUE);
		mActivity.onCanvasProperties(RED, 720, 1280);
		// Modes 1 and 2 together are saved as the flags value 3.
		mActivity.onSymmetryChanged(1, true);
		mActivity.onSymmetryChanged(2, true);
		stroke(mCanvas, line(100, 300, 200, 300));
		int painted = paintedPixels();

		restart();
		assertEquals(painted, paintedPixels());
		assertEquals(RED, background());
		assertEquals("BrushEraseSoft", mActivity.mEraser.getName());
		assertEquals(9, mActivity.mEffectsBrush.getSize());
		assertEquals("BrushSketchy", mActivity.mBrush.getName());
		assertEquals(7, mActivity.mBrush.getSize());
		assertEquals(Color.BLUE, mActivity.mBrush.getColor());
		assertEquals(3, mActivity.mSettings.mSymmetryModes);
		// a stroke on the left at y 500 comes back mirrored on the right and at y 780
		stroke(mCanvas, line(100, 500, 200, 500));
		// More than 50 pixels in each 100 x 10 box shows a copy was drawn there. x 100..200
		// mirrors to 620..520 about 360, and y 500 mirrors to 780 about 640.
		assertTrue(painted(520, 495, 620, 505) > 50);
		assertTrue(painted(520, 775, 620, 785) > 50);
	}

	@Test
	public void ratePromptAfterTwoSavesAndItsAnswerIsKept() throws Exception {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		fileMenu(R.id.menu_file_save);
		// Two saves reach the prompt's threshold, and the prompt appears on the following start.
		fileMenu(R.id.menu_file_save);
		restart();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(rate.isShowing());
		assertEquals(mActivity.getString(R.string.please_rate_app), shadowOf(rate).getMessage().toString());
		// The negative answer stores 2, will not rate, and the next restart reads it back.
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();

		restart();
		// No new dialog appears: the latest is still the one answered before.
		assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(2, mActivity.mSettings.mAskedToRate);
	}
}
