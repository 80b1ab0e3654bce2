/*
 * Stand-in for the Samsung S Pen SDK's SCanvasView, a device SDK that no registry serves. It keeps
 * only what the app calls: a transparent view that reports when it is ready and hands its touches
 * to the SPenTouchListener by tool type.
 */
package com.samsung.spensdk;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import com.samsung.spensdk.applistener.SCanvasInitializeListener;
import com.samsung.spensdk.applistener.SPenTouchListener;

public class SCanvasView extends View {

	private SCanvasInitializeListener mInitializeListener;
	private SPenTouchListener mTouchListener;

	public SCanvasView(Context context) {
		super(context);
	}

	public void setSCanvasInitializeListener(SCanvasInitializeListener listener) {
		mInitializeListener = listener;
	}

	public void setSPenTouchListener(SPenTouchListener listener) {
		mTouchListener = listener;
	}

	/**
	 * The device draws its own hover pointer; the stand-in has none to change.
	 */
	public void setSCanvasHoverPointerStyle(int style) {
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (mInitializeListener != null) {
			mInitializeListener.onInitialized();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mTouchListener == null) {
			return super.onTouchEvent(event);
		}
		// Only the first pointer's tool picks the callback, and onTouchButtonDown and
		// onTouchButtonUp are never called here, unlike the device SDK, which reports S Pen
		// side-button presses to them.
		switch (event.getToolType(0)) {
		case MotionEvent.TOOL_TYPE_STYLUS:
			return mTouchListener.onTouchPen(this, event);
		case MotionEvent.TOOL_TYPE_ERASER:
			return mTouchListener.onTouchPenEraser(this, event);
		default:
			return mTouchListener.onTouchFinger(this, event);
		}
	}
}
