/*
 * Popup for choosing a brush type and size. Its layout's brush table is searched recursively for
 * image buttons, and each button's tag holds a brush name. A click builds a new brush of that name
 * with the preview brush's color and size, and the size slider resizes the preview brush in place.
 * On dismiss the preview brush is reset and passed to the listener, so setEventListener has to be
 * called before the popup is dismissed.
 */
package com.selledor.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selledor.brushes.Brush;
import com.selledor.inspirartion.R;
import com.selledor.ui.BrushPreview;
import com.selledor.ui.SizeSlider;

import java.util.ArrayList;
import java.util.List;

public class BrushPopup extends Popup implements View.OnClickListener,
				SizeSlider.SizeSliderEvents {
	
	private PopupBrushEvents mEvents;

	private SizeSlider mSizeSlider;
	private BrushPreview mBrushPreview;

	private List<ImageButton> mBrushButtons;
	

	@Override
	public void onDismiss() {
		// The preview's brush is reset before it is handed to the listener.
		mBrushPreview.getBrush().reset();
		mEvents.onBrushChanged(mBrushPreview.getBrush());
	}
	
	public BrushPopup(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_brush, null);
		setContentView(layout);
		
		init(layout);
	}

	public void setEventListener(PopupBrushEvents events) {
		mEvents = events;
	}
	
	/**
	 * Activates each button whose tag string equals the given name; every other button keeps its
	 * current state.
	 */
	protected void selectBrush(String brushName) {				
		int size = mBrushButtons.size();
		for (int i=0; i<size; i++) {
			final String name = (String) mBrushButtons.get(i).getTag();
			if (name.compareTo(brushName)==0) {
				mBrushButtons.get(i).setActivated(true);
			}
		}		
	}

	public void setBrush(Brush newBrush) {
		mBrushPreview.setBrush(newBrush);
		selectBrush(newBrush.getName());
		mSizeSlider.setValue(newBrush.getSize());
	}

	@Override
	public void onClick(View v) {	
		// A second tap on the active button dismisses the popup, but the method keeps going and
		// rebuilds a brush of the same type.
		final boolean active = v.isActivated();
		if (active) {
			dismiss();
		}
		
		deactivateButton(); 
		v.setActivated(true);
		
		final String brushName = (String) v.getTag();

		final Brush newBrush = Brush.createBrushByName(brushName);
		Brush currentBrush = mBrushPreview.getBrush();
		// Copying color and size keeps the user's settings when only the type changes, e.g. a red
		// size-12 brush swapped for another type stays red and size 12.
		newBrush.setColor(currentBrush.getColor());
		newBrush.setSize(currentBrush.getSize());		
		mBrushPreview.setBrush(newBrush);			
	}

	/**
	 * Clears only the first activated button it finds, which is enough while onClick keeps at most
	 * one active.
	 */
	private void deactivateButton() {
		int size = mBrushButtons.size();
		for (int i=0; i<size; i++) {
			if (mBrushButtons.get(i).isActivated()) {
				mBrushButtons.get(i).setActivated(false);
				mBrushButtons.get(i).invalidate();
				break;
			}
		}		
	}

	private void init(final View layout) {
		mSizeSlider = (SizeSlider)layout.findViewById(R.id.brushSize);
		mSizeSlider.setEventListener(this);
		mBrushPreview = (BrushPreview)layout.findViewById(R.id.brushPreview);
		mBrushButtons = new ArrayList<ImageButton>();
		final ViewGroup table = (ViewGroup)layout.findViewById(R.id.brushTable);
		lookForButtons(table);
	}

	/**
	 * Depth-first search: children whose class name contains ImageButton get this listener and are
	 * collected, and any other child is cast to ViewGroup and searched if non-empty, so the table
	 * must hold only buttons and groups.
	 */
	private void lookForButtons(ViewGroup layout) {
		int count = layout.getChildCount();
		for (int i=0; i<count; i++) {
			String className = layout.getChildAt(i).getClass().toString();
			if (className.indexOf("ImageButton") != -1) {
				ImageButton buttonImage = (ImageButton) layout.getChildAt(i);
				buttonImage.setOnClickListener(this);
				mBrushButtons.add(buttonImage);
			} else {
				ViewGroup table = (ViewGroup) layout.getChildAt(i);
				if (table.getChildCount() > 0) {
					lookForButtons(table);
				}
			}
		}
	}

	@Override
	public void onValueChanged(View view, float value) {
		// The float is truncated, e.g. 7.9 becomes 7, and the preview redraws only when that
		// integer differs from the current size.
		final int newSize = ((Float)value).intValue();
		if (mBrushPreview.getBrush().getSize() != newSize) {
			mBrushPreview.getBrush().setSize(newSize);
			mBrushPreview.drawPreview();
		}		
	}

	public interface PopupBrushEvents {
		public void onBrushChanged(Brush brush);	
	}
}
