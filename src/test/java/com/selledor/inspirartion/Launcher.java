/*
 * Launches MainActivity under Robolectric on a 360x640dp xhdpi screen and saves what its window
 * draws to a PNG, for a person to look at. It asserts nothing. The decor view is drawn into an
 * ARGB bitmap the size of the window, written to target/screen.png, and the absolute path is
 * printed.
 */
package com.selledor.inspirartion;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app under Robolectric as Android would, on a phone-sized screen, and draws its window
 * into target/screen.png. Run: mvn -q test -Dtest=Launcher
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		View window = activity.getWindow().getDecorView();
		// setup() has taken the activity through to a visible, laid-out window, so the decor view
		// already has its final width and height.
		Bitmap screen = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(screen));
		File file = new File("target/screen.png");
		FileOutputStream out = new FileOutputStream(file);
		// PNG is lossless, so the quality argument of 100 does not change the output.
		screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		// Printing the absolute path shows where the image went relative to the working directory
		// the test ran from.
		System.out.println(file.getAbsolutePath());
	}
}
