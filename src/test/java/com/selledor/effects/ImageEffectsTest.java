/*
 * Checks that applyFilterReturnCopy returns a copy of the source's width for Grayscale and null
 * for Crystalize. Robolectric runs it so that Bitmap works on the JVM.
 */
package com.selledor.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {

	@Test
	public void filterGivesCopyOnlyForEffectWithCode() {
		Bitmap source = Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888);
		ImageEffects effects = new ImageEffects();
		Bitmap copy = effects.applyFilterReturnCopy(source, ImageEffects.Effects.Grayscale, 0.5f);
		assertNotNull(copy);
		assertEquals(8, copy.getWidth());
		assertNull(effects.applyFilterReturnCopy(source, ImageEffects.Effects.Crystalize, 0.5f));
	}
}
