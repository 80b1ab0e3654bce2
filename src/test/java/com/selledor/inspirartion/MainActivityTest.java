package com.selledor.inspirartion;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MainActivityTest extends AppTestBase {

	@Test
	public void startsWithCanvasSizedToDisplay() {
		start();
		assertEquals(720, mCanvas.getCanvasWidth());
		assertEquals(1280, mCanvas.getCanvasHeight());
		assertEquals(SystemInfo.getInstance().getDisplayWidth(), mCanvas.getCanvasWidth());
	}

	@Test
	public void strokePaints() {
		start();
		stroke(mCanvas, line(100, 300, 500, 300));
		assertTrue(paintedPixels() > 100);
	}
}
