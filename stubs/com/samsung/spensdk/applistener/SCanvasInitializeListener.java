/*
 * Stand-in for the Samsung S Pen SDK's listener that hears when an SCanvasView is ready.
 */
package com.samsung.spensdk.applistener;

public interface SCanvasInitializeListener {
	void onInitialized();
}
