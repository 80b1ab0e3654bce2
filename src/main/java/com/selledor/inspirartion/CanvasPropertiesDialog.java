/*
 * Shows a dialog for the canvas colour and size. Before showing it, the opener sets the context,
 * the starting colour and size, and the listener. onCreateDialog fills the fields from those
 * values, the palette updates the colour as the user picks, and OK parses the fields and calls the
 * listener. When the system recreates the dialog it uses the no-argument constructor.
 * onCreateDialog then takes the context and listener from the new activity, which must implement
 * CanvasPropertiesEvents, and the colour from the state written in onSaveInstanceState.
 */
package com.selledor.inspirartion;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.selledor.colorpicker.ColorPalette;
import com.selledor.ui.ColorPreview;

/**
 * Asks for the canvas colour and size. OK hands a valid size to the listener; an empty or
 * non-positive one is refused with a message and changes nothing.
 */
public class CanvasPropertiesDialog extends DialogFragment implements ColorPalette.ColorPalleteEvents {

	public interface CanvasPropertiesEvents {
		void onCanvasProperties(int color, int width, int height);
	}

	private Context mContext;
	private CanvasPropertiesEvents mEvents;
	private int mColor;
	private int mWidth;
	private int mHeight;
	private EditText mWidthText;
	private EditText mHeightText;
	private ColorPreview mColorPreview;

	public CanvasPropertiesDialog(Context context) {
		mContext = context;
	}

	/**
	 * For the system, which makes the shown dialog again with a new activity; the typed size comes
	 * back with the dialog's views and the colour from the saved state.
	 */
	public CanvasPropertiesDialog() {
	}

	public void setCanvasColor(int color) {
		mColor = color;
	}

	public void setCanvasSize(int width, int height) {
		mWidth = width;
		mHeight = height;
	}

	public void setEventsListener(CanvasPropertiesEvents events) {
		mEvents = events;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// A non-null state means the fragment was recreated; the cast throws ClassCastException if
		// the activity does not implement the events interface.
		if (savedInstanceState != null) {
			mContext = getActivity();
			mEvents = (CanvasPropertiesEvents) getActivity();
			mColor = savedInstanceState.getInt("color");
		}
		View layout = LayoutInflater.from(mContext).inflate(R.layout.canvas_properties, null);
		mWidthText = (EditText) layout.findViewById(R.id.width);
		mHeightText = (EditText) layout.findViewById(R.id.height);
		// Without a call to setCanvasSize, both fields start at 0, the int default.
		mWidthText.setText(String.valueOf(mWidth));
		mHeightText.setText(String.valueOf(mHeight));
		((ColorPalette) layout.findViewById(R.id.colorPallete)).setEventsListener(this);
		mColorPreview = (ColorPreview) layout.findViewById(R.id.colorPreview);
		mColorPreview.setColor(mColor);
		// Old and new colour start equal; onColorSelected changes only the new one, so the preview
		// shows both the starting colour and the pick.
		mColorPreview.setColorNew(mColor);

		return new AlertDialog.Builder(mContext)
				.setTitle(R.string.canvas_properties)
				.setView(layout)
				.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						onOk();
					}
				})
				.setNegativeButton(R.string.cancel, null)
				.create();
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("color", mColor);
	}

	@Override
	public void onColorSelected(int color) {
		mColor = color;
		mColorPreview.setColorNew(color);
	}

	private void onOk() {
		int width = 0;
		int height = 0;
		// A parse failure on either field leaves that value at 0, which fails the check below. An
		// empty width, "abc" or "-5" all bring the message, even when the height is valid.
		try {
			width = Integer.parseInt(mWidthText.getText().toString().trim());
			height = Integer.parseInt(mHeightText.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		if (width <= 0 || height <= 0) {
			Toast.makeText(mContext, R.string.canvas_size_invalid, Toast.LENGTH_SHORT).show();
		} else if (mEvents != null) {
			mEvents.onCanvasProperties(mColor, width, height);
		}
	}
}
