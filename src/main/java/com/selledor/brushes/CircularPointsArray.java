package com.selledor.brushes;

import android.graphics.Point;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixed-capacity ring of points. Once it is full, each new point overwrites a slot.
 */
public class CircularPointsArray {

	private List<Point> mPoints;

	private int mOffset;

	private int mRealSize;

	private int mSizeLimit;

	private int mBackupOffset;

	private int mBackupRealSize;

	public CircularPointsArray(int maxPoints) {
		mPoints = new ArrayList<Point>();
		mRealSize = 0;
		mSizeLimit = maxPoints;
	}

	public void add(Point p) {
		if (mRealSize < mSizeLimit)
			mPoints.add(p);
		else {
			// mRealSize counts every add. With a limit of 4, the fifth add writes slot 0 and the
			// sixth slot 1; the slot after the one written holds the oldest point.
			mPoints.set(mRealSize % mSizeLimit, p);
			mOffset = (mRealSize + 1) % mSizeLimit;
		}
		mRealSize++;
	}

	public Point get(int i) {
		// Indexes count from mOffset, the oldest point, and wrap at mSizeLimit.
		int virtualI = (mOffset + i) % mSizeLimit;
		return mPoints.get(virtualI);
	}

	public void clear() {
		mPoints.clear();
		mOffset = 0;
		mRealSize = 0;
	}

	/**
	 * Never more than mSizeLimit.
	 */
	public int size() {
		return mPoints.size();
	}

	public void backup() {
		mBackupOffset = mOffset;
		mBackupRealSize = mRealSize;
	}

	/**
	 * Restores the counters only; the list contents stay as they are.
	 */
	public void restore() {
		mOffset = mBackupOffset;
		mRealSize = mBackupRealSize;
	}

	@Override
	public CircularPointsArray clone() {
		CircularPointsArray copy = new CircularPointsArray(mSizeLimit);
		copy.mRealSize = mRealSize;
		copy.mOffset = mOffset;
		// A new list, but it shares the same Point objects.
		copy.mPoints = new ArrayList<Point>(mPoints);
		return copy;
	}
}
