/*
 * Keeps one shared object holding the display's pixel width and height, read once from an
 * Activity's default display. Call init(Context) before getInstance(); until then getInstance()
 * returns null.
 */
package com.selledor.inspirartion;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class SystemInfo {
	DisplayMetrics mDisplayMetrics;
	Context mContext;
	
	static SystemInfo mInstance = null;
	
	private SystemInfo(Context context) {
		mContext = context;
		init();
	}
	
	/**
	 * Casts the context to Activity, so any other Context throws ClassCastException.
	 */
	private void init() {
		mDisplayMetrics = new DisplayMetrics();
		
		((Activity)mContext).getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
	}
	
	public static SystemInfo init( Context context ) {
		// Later calls ignore their context and return the first instance, so the metrics stay
		// those captured first.
		if ( mInstance == null ) { 
			mInstance = new SystemInfo(context);
		}
		return mInstance;
	}
	
	public static SystemInfo getInstance() {
		return mInstance;
	}
	
	public int getDisplayWidth() {
		return mDisplayMetrics.widthPixels;
	}
	
	public int getDisplayHeight() {
		return mDisplayMetrics.heightPixels;
	}

}
