/*
 * Keeps undo and redo steps as two stacks of PaintHistoryItem; push and poll both work at the
 * head, so the newest item comes out first. Clearing a stack recycles the layer that each item
 * holds, so items must not be used after clearRedo or clearHistory.
 */
package com.selledor.inspirartion;

import java.util.LinkedList;

/**
 * Undo and redo stacks; the newest item comes back first.
 */
public class PaintHistory {

	private LinkedList<PaintHistoryItem> mUndo = new LinkedList<PaintHistoryItem>();
	private LinkedList<PaintHistoryItem> mRedo = new LinkedList<PaintHistoryItem>();

	/**
	 * Keeps the redo stack, since redo itself adds the undo step of what it repaints.
	 */
	public void addUndo(BitmapLayer originalLayer, BitmapLayer layer, int action) {
		mUndo.push(new PaintHistoryItem(originalLayer, layer, action));
	}

	public void addRedo(BitmapLayer originalLayer, BitmapLayer layer, int action) {
		mRedo.push(new PaintHistoryItem(originalLayer, layer, action));
	}

	/**
	 * Takes the newest undo item off its stack, or returns null when there is none.
	 */
	public PaintHistoryItem undo() {
		return mUndo.poll();
	}

	public PaintHistoryItem redo() {
		return mRedo.poll();
	}

	public boolean canUndo() {
		return !mUndo.isEmpty();
	}

	public boolean canRedo() {
		return !mRedo.isEmpty();
	}

	public void clearRedo() {
		clear(mRedo);
	}

	public void clearHistory() {
		clear(mUndo);
		clear(mRedo);
	}

	private void clear(LinkedList<PaintHistoryItem> items) {
		for (PaintHistoryItem item : items) {
			// Only mLayer is recycled here; mOriginalLayer is left as it is.
			item.mLayer.recycle();
		}
		items.clear();
	}
}
