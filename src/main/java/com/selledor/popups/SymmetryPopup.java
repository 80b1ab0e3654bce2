/*
 * Popup with three toggle buttons for vertical, horizontal and kaleidoscope symmetry. onShow
 * activates each button from the bits of the mask that setConfig stored. Each click flips its
 * button and reports the button's bit value and new state to the listener. Clicks leave mConfig
 * unchanged, so the caller passes the updated mask through setConfig before the next show.
 */
package com.selledor.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.selledor.inspirartion.R;

public class SymmetryPopup extends Popup implements View.OnClickListener {
	
	PopupSymmetryEvents mEvents;
	ImageButton mSymmetryVerticalButton;
	ImageButton mSymmetryHorizontalButton;
	ImageButton mSymmetryKaleidoscopeButton;
	
	// bit flags: 1 vertical, 2 horizontal, 4 kaleidoscope
	int mConfig;

	public SymmetryPopup(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_symmetry, null);
		setContentView(layout);
		
		mConfig = 0;
		
		init(layout);
	}
	
	public void setEventListener(PopupSymmetryEvents events) {
		mEvents = events;
	}
	
	public void setConfig(int config) {
		mConfig = config;
	}

	private void init(final View layout) {
		mSymmetryVerticalButton = (ImageButton)layout.findViewById(R.id.symmetryVerticalButton);
		mSymmetryVerticalButton.setOnClickListener(this);
		mSymmetryHorizontalButton = (ImageButton)layout.findViewById(R.id.symmetryHorizontalButton);
		mSymmetryHorizontalButton.setOnClickListener(this);
		mSymmetryKaleidoscopeButton = (ImageButton)layout.findViewById(R.id.symmetryKaleidoscopeButton);
		mSymmetryKaleidoscopeButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// The new state is the inverse of the button's current one, so each tap toggles it.
		final boolean on = !view.isActivated(); 
		view.setActivated(on);
		final int id = view.getId();
		// -1 is reported only for a view whose id matches none of the three buttons.
		int symmetry = -1;
		switch (id) {
		case R.id.symmetryVerticalButton:
			symmetry = 1;
			break;
		case R.id.symmetryHorizontalButton:
			symmetry = 2;
			break;
		case R.id.symmetryKaleidoscopeButton:
			symmetry = 4;
			break;
		}

		if (mEvents != null) {
			mEvents.onSymmetryChanged(symmetry, on);
		}
	}

	@Override
	public void onShow() {
		// Each bit is tested on its own, e.g. mConfig 5 activates vertical and kaleidoscope and
		// clears horizontal.
		if ((mConfig & 1) == 1) {		
			mSymmetryVerticalButton.setActivated(true);
		} else {
			mSymmetryVerticalButton.setActivated(false);			
		}
		
		if ((mConfig & 2) == 2) {		
			mSymmetryHorizontalButton.setActivated(true);
		} else {
			mSymmetryHorizontalButton.setActivated(false);			
		}
		
		if ((mConfig & 4) == 4) {		
			mSymmetryKaleidoscopeButton.setActivated(true);
		} else {
			mSymmetryKaleidoscopeButton.setActivated(false);			
		}
	}
	
	public interface PopupSymmetryEvents {
		public void onSymmetryChanged(int symmetry, boolean on);	
	}
}
