/*
 * Wraps a PopupWindow that sizes to its content, takes focus and closes on an outside touch. show
 * calls the onShow hook before displaying the window. Every dismissal, whether from hide, dismiss
 * or an outside touch, reaches the onDismiss hook through the listener set in the constructor.
 * Subclasses set their view with setContentView and override the two hooks.
 */
package com.selledor.popups;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selledor.inspirartion.R;

/**
 * Popup window of a toolbar button. A touch outside closes it, and the subclass hears onDismiss
 * then, which is where it hands its choice back.
 */
public class Popup {

	protected Context mContext;
	private PopupWindow mWindow;

	public Popup(Context context) {
		mContext = context;
		mWindow = new PopupWindow(context);
		mWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		mWindow.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.popup_background));
		mWindow.setFocusable(true);
		// Together with focus and the background set above, this lets an outside touch dismiss the
		// window, which then runs the listener below.
		mWindow.setOutsideTouchable(true);
		mWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				Popup.this.onDismiss();
			}
		});
	}

	public void setContentView(View view) {
		mWindow.setContentView(view);
	}

	/**
	 * Shows the popup next to the anchor, or in the middle of the screen when centered.
	 */
	public void show(View anchor, boolean centered) {
		onShow();
		if (centered) {
			mWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
		} else {
			mWindow.showAsDropDown(anchor);
		}
	}

	/**
	 * Closes the popup if it is showing; onDismiss runs only then.
	 */
	public void hide() {
		mWindow.dismiss();
	}

	public void dismiss() {
		hide();
	}

	public void onShow() {
	}

	public void onDismiss() {
	}
}
