/*
 * Popup for editing a color with a palette and a color selector, of which only one is visible at a
 * time, plus a value slider, an opacity slider and a preview of the old and new colors. A pick
 * from the palette or selector goes through the value slider and then the opacity slider, and the
 * result becomes mColor and the preview's new color. onShow loads mColor into every control and
 * clears the changed flag. onDismiss reports mColor only if something changed after that, so
 * setColor belongs before showing.
 */
package com.selledor.popups;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.selledor.colorpicker.ColorPalette;
import com.selledor.colorpicker.ColorSliderOpacity;
import com.selledor.colorpicker.ColorSliderValue;
import com.selledor.inspirartion.R;
import com.selledor.ui.ColorPreview;
import com.selledor.ui.ColorSelector;
import com.selledor.ui.ColorSlider;

public class ColorPopup extends Popup implements View.OnClickListener, ColorPalette.ColorPalleteEvents, ColorSlider.ColorSliderEvents, ColorSelector.OnColorChangedListener {
	
	private PopupColorEvents mEvents;
	
	private ColorPreview mColorPreview;
	private ColorPalette mColorPallete;
	private ColorSelector mColorSelector;

	private ColorSliderValue mColorValue;
	private ColorSliderOpacity mColorOpacity;
    
	private ImageButton mPickerButton;
	private ImageButton mPalleteButton;
	private ImageButton mSelectorButton;
	
	/**
	 * Working color: set by setColor and rewritten by each palette, selector or slider change.
	 */
	private int mColor;
	/**
	 * Becomes true when any control changes the color after onShow, and decides whether onDismiss
	 * notifies the listener.
	 */
	private boolean mColorChanged;
	
	public ColorPopup(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_color, null);
		setContentView(layout);

		init(layout);
	}
	
	public void setColor(int color) {
		mColor = color;
	}

	public void setEventListener(PopupColorEvents events) {
		mEvents = events;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tapping the preview closes the popup, which commits the color through onDismiss.
		case R.id.colorPreview:		
			dismiss();
			break;
		case R.id.pickerButton:
			// The eye-dropper request goes to the listener and the popup then hides; with no
			// listener the tap does nothing.
			if (mEvents != null) {
				mEvents.onColorEyeDropper();
				hide();
			}
			break;
		case R.id.colorPalleteButton:
		case R.id.colorSelectorButton:
			// Both switch buttons flip the mode: a hidden palette is shown, and a visible one is
			// replaced by the selector.
			setPalleteMode(mColorPallete.getVisibility() == View.GONE);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Showing the picker removes the preview's right-edge rule by passing 0, so the preview no
	 * longer claims that edge.
	 */
	public void showEyeDropper(boolean visible) {
		if (visible) {
			mPickerButton.setVisibility(View.VISIBLE);
			((RelativeLayout.LayoutParams) mColorPreview.getLayoutParams()).addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
			mColorPreview.requestLayout();
		} else {
			mPickerButton.setVisibility(View.GONE);
			// The preview takes the picker's place at the right edge until the picker shows again.
			final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mColorPreview.getLayoutParams();
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 1);
			mColorPreview.setLayoutParams(params);
		}
	}

	/**
	 * Palette mode shows the palette and the button that leads to the selector; selector mode
	 * shows the reverse and loads mColor into the selector.
	 */
	public void setPalleteMode(boolean on) {
		if (on) {
			mColorPallete.setVisibility(View.VISIBLE);
			mPalleteButton.setVisibility(View.GONE);
			mColorSelector.setVisibility(View.GONE);
			mSelectorButton.setVisibility(View.VISIBLE);
		} else {
			mColorPallete.setVisibility(View.GONE);
			mPalleteButton.setVisibility(View.VISIBLE);
			mColorSelector.setVisibility(View.VISIBLE);
			mSelectorButton.setVisibility(View.GONE);
			mColorSelector.setColor(mColor);
		}
	}

	private void init(final View layout) {
		mColorPallete = (ColorPalette)layout.findViewById(R.id.colorPallete);
		mColorPallete.setEventsListener(this);
		
		mColorSelector = (ColorSelector)layout.findViewById(R.id.colorSelector);
		mColorSelector.setEventsListener(this);
		
		mColorPreview = (ColorPreview)layout.findViewById(R.id.colorPreview);
		mColorPreview.setOnClickListener(this);
		
		mColorValue = (ColorSliderValue)layout.findViewById(R.id.colorSaturation);
		mColorValue.setEventListener(this);
		
		mColorOpacity = (ColorSliderOpacity)layout.findViewById(R.id.colorOpacity);
		mColorOpacity.setEventListener(this);

		mPickerButton = (ImageButton)layout.findViewById(R.id.pickerButton);
		mPickerButton.setOnClickListener(this);
		
		mPalleteButton = (ImageButton)layout.findViewById(R.id.colorPalleteButton);
		mPalleteButton.setOnClickListener(this);

		mSelectorButton = (ImageButton)layout.findViewById(R.id.colorSelectorButton);
		mSelectorButton.setOnClickListener(this);
	}

	@Override
	public void onColorSelected(int color) {	
		// The picked color is set into the value slider and then the opacity slider, and mColor
		// takes whatever each one returns, so both sliders' settings apply to it.
		mColorValue.setColor(color);
		mColor = mColorValue.getColor();
		mColorOpacity.setColor(mColor);
		mColor = mColorOpacity.getColor();
		mColorPreview.setColorNew(mColor);
		mColorChanged = true;
	}	

	@Override
	public void onColorChanged(int color) {
		onColorSelected(color);
	}

	@Override
	public void onColorChanged(View view, int color) {
		// A value-slider change is passed on to the opacity slider so the result keeps the chosen
		// opacity; an opacity change is read straight from that slider.
		if (view == mColorValue) {
			mColorOpacity.setColor(color);
			mColor = mColorOpacity.getColor();
			mColorPreview.setColorNew(mColor);
		} else if (view == mColorOpacity) {
			mColor = mColorOpacity.getColor();
			mColorPreview.setColorNew(mColor);
		}
		mColorChanged = true;
		// The selector receives the color the slider reported, not mColor.
		mColorSelector.setColor(color);
	}

	@Override
	public void onShow() {
		// Every control starts at mColor, and the preview's old and new colors stay equal until a
		// change.
		mColorValue.setColor(mColor);
		mColorOpacity.setColor(mColor);	
        mColorPreview.setColor(mColor);
        mColorPreview.setColorNew(mColor);
        mColorSelector.setColor(mColor);
        
		mColorChanged = false;
	}
	
	@Override
	public void onDismiss() {		
		// The listener is called only when a change happened since onShow.
		if (mColorChanged) {
			mEvents.onColorChanged(mColor);
		}
	}

	public interface PopupColorEvents {
		public void onColorChanged(int color);
		public void onColorEyeDropper();
	}
}
