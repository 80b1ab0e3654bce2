/*
 * Popup for choosing an effects brush and its size. Each direct child of the table is a click
 * target whose tag names a brush. A click replaces mBrush with a new brush of that name that keeps
 * the old size, and the slider sets the size on mBrush directly. On dismiss mBrush goes to the
 * listener, so setBrush and setEventListener must be called first.
 */
package com.selledor.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.selledor.brushes.Brush;
import com.selledor.inspirartion.R;
import com.selledor.ui.SizeSlider;

public class EffectsPopup extends Popup implements View.OnClickListener, SizeSlider.SizeSliderEvents {
	
	private PopupEffectsEvents mEvents;

	private SizeSlider mSizeSlider;
	
	private Brush mBrush;
	
	@Override
	public void onDismiss() {		
		mEvents.onEffectsBrushChanged(mBrush);
	}
	
	public EffectsPopup(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_effects, null);
		setContentView(layout);
		
		init(layout);
	}

	public void setEventListener(PopupEffectsEvents events) {
		mEvents = events;
	}

	public void setBrush(Brush brush) {
		mBrush = brush;
		mSizeSlider.setValue(brush.getSize());
	}

	@Override
	public void onClick(View v) {
		// Tapping an already active child dismisses the popup, and a brush is still built from its
		// tag.
		final boolean active = v.isActivated();
		if (active) {
			dismiss();
		}
		
		v.setActivated(true);
		
		final String brushName = (String) v.getTag();

		final Brush newBrush = Brush.createBrushByName(brushName);
		Brush currentBrush = mBrush;
		// Only the size carries over to the new brush.
		newBrush.setSize(currentBrush.getSize());		
		mBrush = newBrush;			
	}

	private void init(final View layout) {
		mSizeSlider = (SizeSlider)layout.findViewById(R.id.toolSize);
		mSizeSlider.setEventListener(this);
		final ViewGroup table = (ViewGroup)layout.findViewById(R.id.table);
		// Only direct children of the table get the listener; nested views do not.
		for (int i=0; i<table.getChildCount(); i++) {
			table.getChildAt(i).setOnClickListener(this);
		}
	}

	@Override
	public void onValueChanged(View view, float value) {
		final int newSize = ((Float)value).intValue();
		mBrush.setSize(newSize);
	}

	public interface PopupEffectsEvents {
		public void onEffectsBrushChanged(Brush brush);	
	}
}
