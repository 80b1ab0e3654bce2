/*
 * Stand-in for the Samsung S Pen SDK's touch listener: an SCanvasView reports each touch here by
 * the tool that made it.
 */
package com.samsung.spensdk.applistener;

import android.view.MotionEvent;
import android.view.View;

public interface SPenTouchListener {
	boolean onTouchFinger(View view, MotionEvent event);

	boolean onTouchPen(View view, MotionEvent event);

	boolean onTouchPenEraser(View view, MotionEvent event);

	void onTouchButtonDown(View view, MotionEvent event);

	void onTouchButtonUp(View view, MotionEvent event);
}
