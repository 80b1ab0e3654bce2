/*
 * Drives the gallery activity under Robolectric against real image files in the app's gallery
 * folder. openGallery runs the main activity first, writes the named PNGs, and then opens the
 * gallery on that folder. answer completes the gallery's pending request for a picker or camera
 * result. The tests cover the share guard, deleting through the long-press menu and its confirm
 * dialog, and imports from the picker and the camera, including one whose target names are all
 * taken.
 */
package com.selledor.gallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.GridView;
import android.widget.PopupMenu;

import com.selledor.inspirartion.AppTestBase;
import com.selledor.inspirartion.R;
import com.selledor.utils.BitmapUtils;
import com.selledor.utils.MediaGallery;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class GalleryActivityTest extends AppTestBase {

	private GalleryActivity mGallery;
	private GridView mGrid;
	private String mDir;

	/** The app is running (its singletons exist); the gallery opens on its folder holding these images. */
	private void openGallery(String... names) {
		start();
		mDir = MediaGallery.getInstance().getAbsolutePath();
		for (String name : names) {
			// Names are joined to the folder path directly, so the path returned must end with a
			// separator.
			png(mDir + name);
		}
		Intent intent = new Intent().putExtra(GalleryActivity.GALLERY_PATH, mDir);
		mGallery = Robolectric.buildActivity(GalleryActivity.class, intent).setup().get();
		mGrid = (GridView) mGallery.findViewById(R.id.imagesGridView);
		idle();
	}

	private static void png(String path) {
		Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.RED);
		assertTrue(BitmapUtils.saveBitmap(b, path));
	}

	private void click(int id) {
		mGallery.findViewById(id).performClick();
		idle();
	}

	/** Answers the activity the gallery started last, then lets the import finish. */
	private void answer(Intent data) {
		ShadowActivity.IntentForResult request = shadowOf(mGallery).getNextStartedActivityForResult();
		// The original request intent is passed back so the activity can match the result to its
		// request code.
		shadowOf(mGallery).receiveResult(request.intent, Activity.RESULT_OK, data);
		idle();
	}

	@Test
	public void shareNeedsASelectionAndDeleteAsksThenRemovesTheFile() {
		openGallery("a.png", "b.png");
		click(R.id.galleryShareButton);
		assertEquals(mGallery.getString(R.string.select_image_to_share), ShadowToast.getTextOfLatestToast());
		assertEquals(2, mGrid.getAdapter().getCount());

		// A long press gives the menu and leaves the gallery open when the finger lifts
		View cell = mGrid.getChildAt(0);
		long down = SystemClock.uptimeMillis();
		touch(cell, down, MotionEvent.ACTION_DOWN, 20, 20);
		// Advancing the paused main looper by twice the long-press timeout fires the pending long
		// press before the finger lifts.
		shadowOf(Looper.getMainLooper()).idleFor(2 * ViewConfiguration.getLongPressTimeout(), TimeUnit.MILLISECONDS);
		touch(cell, down, MotionEvent.ACTION_UP, 20, 20);
		idle();
		// The up that follows the long press must not end the activity.
		assertFalse(mGallery.isFinishing());
		PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
		shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(R.id.delete));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(mGallery.getString(R.string.sure_to_delete_image), shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertFalse(new File(mDir + "a.png").exists());
		assertTrue(new File(mDir + "b.png").exists());
		assertEquals(1, mGrid.getAdapter().getCount());
	}

	@Test
	public void picturesFromThePickerAndTheCameraJoinTheGrid() throws Exception {
		openGallery();
		View empty = mGallery.findViewById(R.id.galleryEmptyMessage);
		assertEquals(View.VISIBLE, empty.getVisibility());

		File picked = new File(mGallery.getCacheDir(), "picked.png");
		png(picked.getPath());
		click(R.id.galleryOpenButton);
		answer(new Intent().setData(Uri.fromFile(picked)));
		assertEquals(1, mGrid.getAdapter().getCount());
		assertEquals(View.INVISIBLE, empty.getVisibility());

		// a second import in the same second would get the same file name
		String first = MediaGallery.getInstance().createNewFileName();
		// Polls every 25 ms, at most 100 times or 2.5 s, until the generated name changes, so the
		// camera import below gets a name of its own.
		for (int i = 0; i < 100 && first.equals(MediaGallery.getInstance().createNewFileName()); i++) {
			Thread.sleep(25);
		}
		click(R.id.galleryCameraButton);
		// peek leaves the request queued, so answer can still take it with
		// getNextStartedActivityForResult.
		Intent camera = shadowOf(mGallery).peekNextStartedActivityForResult().intent;
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		String photo = ((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath();
		// The test acts as the camera: it writes the photo to the output path the gallery asked
		// for, then answers with no data.
		png(photo);
		answer(null);
		assertEquals(2, mGrid.getAdapter().getCount());
		// The import takes the camera file in: the temporary photo no longer exists, and the
		// folder holds the two imports.
		assertFalse(new File(photo).exists());
		assertEquals(2, new File(mDir).list((d, n) -> n.endsWith(".png")).length);

		// Folders standing in the place of the names of the next seconds stop the import's write
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH-mm-ss");
		// Start of the next whole second: at 12 345 678 ms this gives 12 346 000, and the loop
		// below blocks that second and the two after it.
		long next = System.currentTimeMillis() / 1000 * 1000 + 1000;
		for (int s = 0; s < 3; s++) {
			// A child inside makes the name a non-empty folder, so no file can be written in its
			// place.
			assertTrue(new File(mDir + format.format(new Date(next + 1000 * s)) + ".png", "in").mkdirs());
		}
		// Waits until the first blocked second begins; with three seconds blocked, the import's
		// name still falls on a blocked name if it runs a little late.
		Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
		click(R.id.galleryOpenButton);
		answer(new Intent().setData(Uri.fromFile(picked)));
		assertEquals(mGallery.getString(R.string.cant_import_from_gallery), ShadowToast.getTextOfLatestToast());
		assertEquals(2, mGrid.getAdapter().getCount());
	}
}
