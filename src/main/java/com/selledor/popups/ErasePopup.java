/*
 * Popup for choosing an eraser type and size. It works like the brush popup but keeps the eraser
 * in mErase instead of in a preview. Image buttons found anywhere under the erase table carry an
 * eraser name as their tag, and setErase activates the matching one and loads its size into the
 * slider. A click swaps in a new brush of the tapped name that keeps the old color and size, the
 * slider resizes mErase in place, and dismissal hands mErase to the listener.
 */
package com.selledor.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.selledor.brushes.Brush;
import com.selledor.inspirartion.R;
import com.selledor.ui.SizeSlider;

import java.util.ArrayList;
import java.util.List;

public class ErasePopup extends Popup implements View.OnClickListener, SizeSlider.SizeSliderEvents {
	
	private PopupEraseEvents mEvents;

	private SizeSlider mSizeSlider;
	
	private Brush mErase;
	private List<ImageButton> mEraseButtons;
	
	@Override
	public void onDismiss() {		
		mEvents.onEraseChanged(mErase);
	}
	
	public ErasePopup(Context context) {
		super(context);
		
		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_erase, null);
		setContentView(layout);
		
		init(layout);
	}

	public void setEventListener(PopupEraseEvents events) {
		mEvents = events;
	}
	
	/**
	 * Activates each button whose tag equals the given name; every other button is left as it was.
	 */
	protected void selectErase(String eraseName) {		
		int size = mEraseButtons.size();
		for (int i=0; i<size; i++) {
			final String name = (String) mEraseButtons.get(i).getTag();
			if (name.compareTo(eraseName)==0) {
				mEraseButtons.get(i).setActivated(true);
			}
		}		
	}

	public void setErase(Brush newErase) {
		mErase = newErase;
		selectErase(newErase.getName());
		mSizeSlider.setValue(newErase.getSize());
	}

	@Override
	public void onClick(View v) {
		// Tapping the already active eraser closes the popup, and the eraser is still rebuilt from
		// that button's tag.
		final boolean active = v.isActivated();
		if (active) {
			dismiss();
		}
		
		deactivateButton(); 
		v.setActivated(true);
		
		final String eraseName = (String) v.getTag();

		final Brush newErase = Brush.createBrushByName(eraseName);
		Brush currentErase = mErase;
		newErase.setColor(currentErase.getColor());
		newErase.setSize(currentErase.getSize());		
		mErase = newErase;			
	}

	/**
	 * Stops at the first active button, which is enough while onClick keeps one active at a time.
	 */
	private void deactivateButton() {
		int size = mEraseButtons.size();
		for (int i=0; i<size; i++) {
			if (mEraseButtons.get(i).isActivated()) {
				mEraseButtons.get(i).setActivated(false);
				mEraseButtons.get(i).invalidate();
				break;
			}
		}		
	}

	private void init(final View layout) {
		mSizeSlider = (SizeSlider)layout.findViewById(R.id.eraseSize);
		mSizeSlider.setEventListener(this);
		mEraseButtons = new ArrayList<ImageButton>();
		final ViewGroup table = (ViewGroup)layout.findViewById(R.id.eraseTable);
		lookForButtons(table);
	}

	/**
	 * Searches depth-first; any child that is not an ImageButton is cast to ViewGroup, so the
	 * table must hold only buttons and groups.
	 */
	private void lookForButtons(ViewGroup layout) {
		int count = layout.getChildCount();
		for (int i=0; i<count; i++) {
			String className = layout.getChildAt(i).getClass().toString();
			if (className.indexOf("ImageButton") != -1) {
				ImageButton buttonImage = (ImageButton) layout.getChildAt(i);
				buttonImage.setOnClickListener(this);
				mEraseButtons.add(buttonImage);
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
		// Truncates the float, e.g. 15.6 becomes 15, and resizes mErase, which setErase must have
		// set.
		final int newSize = ((Float)value).intValue();
		mErase.setSize(newSize);		
	}

	public interface PopupEraseEvents {
		public void onEraseChanged(Brush erase);	
	}
}
