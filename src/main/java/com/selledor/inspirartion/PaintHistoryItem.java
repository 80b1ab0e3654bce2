/*
 * Holds one history step as package-visible fields, which PaintHistory creates and hands to the
 * caller of undo or redo.
 */
package com.selledor.inspirartion;

/**
 * One history step: mLayer holds the pixels of a region of mOriginalLayer, placed at its position.
 */
public class PaintHistoryItem {

	BitmapLayer mOriginalLayer;
	BitmapLayer mLayer;
	int mAction;

	PaintHistoryItem(BitmapLayer originalLayer, BitmapLayer layer, int action) {
		mOriginalLayer = originalLayer;
		mLayer = layer;
		mAction = action;
	}
}
