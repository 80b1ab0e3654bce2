/*
 * Popup that manages a trace image, with a preview, an opacity slider, a use-trace-color checkbox,
 * and buttons to import from the gallery or camera or to remove the image. Imports are left to the
 * listener, which passes the result back through setTraceBitmap. That call stores the bitmap,
 * shows a copy scaled to fit 300 by 300, sends the bitmap and alpha to the listener and turns
 * trace color on. checkIfEmpty switches between the empty hint and the loaded controls after each
 * change, and the listener must be set before any of these calls.
 */
package com.selledor.popups;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selledor.colorpicker.ColorSliderOpacity;
import com.selledor.inspirartion.R;
import com.selledor.ui.ColorSlider;
import com.selledor.utils.BitmapUtils;

public class TracePopup extends Popup implements View.OnClickListener, ColorSlider.ColorSliderEvents {
	
	protected static final int IMPORT_FROM_CAMERA_REQUEST = 1;
	protected static final int IMPORT_FROM_GALLERY_REQUEST = 2;

	ImageView mTraceImage;
	TextView mTextHint;
    
	PopupTraceEvents mEvents;
	ImageButton mRemoveButton;
	ColorSliderOpacity mColorOpacity; 
    
	CheckBox mUseTraceColor;
	
	Bitmap mTraceBitmap = null;
	/**
	 * Trace alpha on a 0 to 120 scale rather than 0 to 255, starting at its maximum.
	 */
	int mTraceAlpha = 120;

	public TracePopup(Context context) {
		super(context);

		LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View layout = inflater.inflate(R.layout.popup_trace, null);
		setContentView(layout);

		init(layout);
	}
	
    public void setEventListener(PopupTraceEvents events) {
		mEvents = events;
	}
	
	public void setTraceBitmap(Bitmap bitmap) {
		// A null or recycled bitmap is ignored and the current trace stays.
		if (bitmap == null || bitmap.isRecycled()) return;
		mTraceBitmap = bitmap;			
        final Bitmap previewBitmap = BitmapUtils.createScaledImageToFit(mTraceBitmap, 300, 300, false);
        mTraceImage.setImageBitmap(previewBitmap);
        mEvents.onTraceSetBitmap(mTraceBitmap);
        mEvents.onTraceSetAlpha(mTraceAlpha);
        checkIfEmpty();
        // Loading a trace always turns trace color on and reports it to the listener.
        mUseTraceColor.setChecked(true);
        onTraceUseTraceColor();	
	}

	public void setUseTraceColor(boolean checked) {
		// Without a trace the checkbox is left untouched and nothing is reported.
		if (mTraceBitmap != null) {
			mUseTraceColor.setChecked(checked);
            onTraceUseTraceColor();	
        }        
	}

	@Override
	public void onColorChanged(View view, int color) {		
		if (view == mColorOpacity) {
			final int alpha = Color.alpha(color);
			// Maps slider alpha from 0..255 onto 0..120, e.g. 255 gives 120, and 128 gives 60
			// because 128*120/255 = 60.2 is truncated.
			mTraceAlpha = (int) (alpha * 120.f / 255);
			mEvents.onTraceSetAlpha(mTraceAlpha);
		}
	}

	@Override
	public void onClick(View v) {
        switch (v.getId()) {
        case R.id.traceOpenButton:
    	    onTraceOpen();
    	    break;
        case R.id.traceCameraButton:
        	onTraceCamera();
    	    break;
        case R.id.traceRemoveButton:
        	onTraceRemove();
    	    break;
        case R.id.pickColorFromTrace:
        	// The checkbox has already toggled itself when the click arrives, so its new state is
        	// what gets reported.
        	onTraceUseTraceColor();
        	break;
        }
	}

    private void onTraceOpen() {
		mEvents.onTraceImportFromGallery();
	}    

	private void onTraceCamera() {
		mEvents.onTraceImportFromCamera();
	}

	private void onTraceRemove() {
		// Only reachable while a trace is loaded, since checkIfEmpty hides the remove button
		// otherwise; the listener drops the bitmap before it is recycled.
		mEvents.onTraceSetBitmap(null);
		mTraceBitmap.recycle();
		mTraceBitmap = null;
		checkIfEmpty();
	}
	
	private void onTraceUseTraceColor() {
		mEvents.onTraceUseTraceColor(mUseTraceColor.isChecked()); 		
	}
	
	private void init(final View layout) {
		layout.findViewById(R.id.traceOpenButton).setOnClickListener(this);
		layout.findViewById(R.id.traceCameraButton).setOnClickListener(this);
		
		mRemoveButton = (ImageButton) layout.findViewById(R.id.traceRemoveButton);		
		mRemoveButton.setOnClickListener(this);
		
		mTraceImage = (ImageView)layout.findViewById(R.id.tracePreview);
		mTraceImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
		
		mTextHint = (TextView)layout.findViewById(R.id.textTraceImageHint);
        
		mColorOpacity = (ColorSliderOpacity)layout.findViewById(R.id.traceOpacity);
		mColorOpacity.setEventListener(this);
		
		mUseTraceColor = (CheckBox) layout.findViewById(R.id.pickColorFromTrace);
		mUseTraceColor.setOnClickListener(this);
		// The slider starts at opaque black, whose alpha of 255 matches the starting trace alpha
		// of 120, the top of its scale.
		mColorOpacity.setColor(Color.BLACK);
		
		// No bitmap is loaded yet, so this shows the hint and hides the trace-only controls.
		checkIfEmpty();
	}

	private void checkIfEmpty() {
		if (mTraceBitmap == null) {
			mTraceImage.setVisibility(View.INVISIBLE);
			mTextHint.setVisibility(View.VISIBLE);
			mRemoveButton.setVisibility(View.INVISIBLE);
			mColorOpacity.setVisibility(View.GONE);
			mUseTraceColor.setVisibility(View.GONE);
		} else {
			mTraceImage.setVisibility(View.VISIBLE);
			mTextHint.setVisibility(View.INVISIBLE);
			mRemoveButton.setVisibility(View.VISIBLE);
			mColorOpacity.setVisibility(View.VISIBLE);
			mUseTraceColor.setVisibility(View.VISIBLE);
		}
	}
	
	public interface PopupTraceEvents {
		public void onTraceSetBitmap (Bitmap bitmap);	
		public void onTraceSetAlpha(int alpha);	
		public void onTraceUseTraceColor(boolean useTraceColor);	
		public void onTraceImportFromGallery();
		public void onTraceImportFromCamera();
	}
}
