/*
 * Turns two-finger touch streams into scroll or pinch-scale callbacks on a listener. Each event
 * with exactly two pointers updates both PointerCoord entries and their midpoint, each recording
 * how far it moved since the previous event. The first such event only marks the gesture started;
 * later ones compare how far the midpoint moved with each finger's own movement to choose scroll
 * or scale, and keep the finger distance for the next ratio.
 */
package com.selledor.input;

import android.content.Context;
import android.util.FloatMath;
import android.util.Log;
import android.view.MotionEvent;

public class GestureDetector {

	PointerCoord mFocal;
	PointerCoord mPointers[];

	float mSpan;
	float mScaleFactor;
	boolean mInProgress;
	GestureDetectorListener mListener = null;

	public interface GestureDetectorListener {
		boolean onScaleGesture(float scaleFactor);
		boolean onScrollGesture(float x, float y); 
	}

	private class PointerCoord {
		float x;
		float y;
		float deltaX;
		float deltaY;
		float span;
		float deltaSpan;
		
		public void reset() {
			x = y = 0.f;
		}
		
		/**
		 * Deltas and span are measured from the coordinates of the previous call, so span is how
		 * far this point moved in one event, not a distance between fingers; after reset the
		 * previous point is the origin.
		 */
		public void set(float newX, float newY) {
			deltaX = newX - x;
			deltaY = newY - y;
			
			x = newX;
			y = newY;
			
			float distance = FloatMath.sqrt(deltaX*deltaX + deltaY*deltaY);
			deltaSpan = deltaY - distance;
			span = distance;
		}
		
		public void log(String prefix) {
			Log.d( " ========== ", prefix + " x = " + x + " y = " + y + " span = " + span + " deltaSpan = " + deltaSpan + " deltaX = " + deltaX + " deltaY = " + deltaY);
		}
	}

	public GestureDetector(Context context, GestureDetectorListener listener) {
		mListener = listener;
		mFocal = new PointerCoord();
		mPointers = new PointerCoord[2];
		mPointers[0] = new PointerCoord();
		mPointers[1] = new PointerCoord();

	}

	public boolean isInProgress() {
		return mInProgress;
	}

	public boolean onTouchEvent(MotionEvent event) {
		boolean ret = false;

		// Any other pointer count ends the gesture but keeps the stored coordinates, and the event
		// is reported as not consumed.
		if (event.getPointerCount() != 2) {
			if (mInProgress) {
				mInProgress = false;
			}
		} else {
			final int action = event.getActionMasked();
			final boolean streamComplete = action == MotionEvent.ACTION_UP
					|| action == MotionEvent.ACTION_CANCEL;

			if (action == MotionEvent.ACTION_DOWN || streamComplete) {
				// End any gesture in progress.
				if (mInProgress) {
					mInProgress = false;
				}

				if (streamComplete) {
					reset(); // Start fresh
					return true;
				}
			}

			for (int i = 0; i < mPointers.length; i++) {
				mPointers[i].set(event.getX(i), event.getY(i));
			}

			mFocal.set((mPointers[0].x + mPointers[1].x)/2, (mPointers[0].y + mPointers[1].y)/2);


			// The first two-pointer event dispatches nothing, since its deltas were measured from
			// stale or origin coordinates.
			if (!mInProgress) {
				// Initial start of gesture
				mInProgress = true;
				ret = true;
			} else {
				// Update scroll or scale
				float spanX = mPointers[0].x - mPointers[1].x;
				float spanY = mPointers[0].y - mPointers[1].y;
				float span = FloatMath.sqrt(spanX * spanX + spanY * spanY);
								
				// focal movement between the two pointer movements means both fingers move together
				if ( (mFocal.span < mPointers[0].span && mFocal.span > mPointers[1].span) || (mFocal.span > mPointers[0].span && mFocal.span < mPointers[1].span)) {
					mListener.onScrollGesture(mFocal.deltaX, mFocal.deltaY);
				} else {
					
					float scaleFactor;
					// mSpan is 0 after reset and before the first update, giving factor 1; e.g. a
					// finger distance of 105 after 100 gives 1.05.
					if (mSpan > 0) {
						scaleFactor = span / mSpan; 
					} else {
						scaleFactor = 1;
					}
					
					// Ratios at or beyond 1.08 or 0.89 are dropped as jumps, e.g. 120 after 100
					// gives 1.2 and no callback, though mSpan still moves to 120.
					if( scaleFactor < 1.08 && scaleFactor > 0.89 ) {
					
						mListener.onScaleGesture(scaleFactor);
					}
				}
				
				mSpan = span;

				ret = true;
			}
		}
		return ret;
	}

	private void reset() {

		for (int i = 0; i < mPointers.length; i++) {
			mPointers[i].reset();
		}

		mFocal.reset();
		mSpan = 0;
		mScaleFactor = 0;
	}

}
