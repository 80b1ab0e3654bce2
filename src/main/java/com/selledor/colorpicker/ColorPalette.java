/*
 * Builds a palette view from an inflated layout whose image views each carry a six-digit hex color
 * in their tag. Each constructor stores the context and then calls init, which inflates the layout
 * into this view and walks the result recursively. The walk paints every image view with a tinted
 * copy of one drawable and registers this class as its click listener. A tap parses the view's tag
 * again and passes the opaque color to the listener from setEventsListener, which must be set
 * before any tap.
 */
package com.selledor.colorpicker;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.selledor.inspirartion.R;

public class ColorPalette extends LinearLayout implements View.OnClickListener {

	public interface ColorPalleteEvents {
		public void onColorSelected(int color);
	}

	String[][] mColors = {
			{ "ED1B24", "F37020", "F78F1E", "FFC20F", "FEF200", "8DFD07" },
			{ "F04950", "F58D4E", "F9A54B", "FECE3E", "FFF533", "A3FD39" },
			{ "F69195", "F9BB94", "FBC994", "FFE18B", "FEF984", "C8FD87" },

			{ "00A88F", "0092CE", "0154A4", "6B439B", "A64499", "E44097" },
			{ "33B8A5", "33A7D8", "3276B5", "8869AD", "B868AD", "E966AC" },
			{ "84D4C9", "85CAE7", "85ACD3", "B7A5CD", "D3A4CE", "F1A3CD" },
			{ "000000", "5E5E73", "646473", "757584", "A8A8B7", "FFFFFF" }
		};

	private Context mContext;
	private ColorPalleteEvents mEvents;
	
	public ColorPalette(Context context) {
		super(context);
		// mContext must be assigned before init, because init fetches the layout inflater through
		// it.
		mContext = context;
		init(null, 0);
	}

	public ColorPalette(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		init(attrs, 0);
	}

	public ColorPalette(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
		init(attrs, defStyle);
	}

	public void setEventsListener(ColorPalleteEvents listener)
	{
		mEvents=listener;
	}

	private void init(AttributeSet attrs, int defStyle) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		inflater.inflate(R.layout.color_pallete, this, true);
		lookForItems(this);
	}

	private void lookForItems(ViewGroup viewGroup) {
		int count = viewGroup.getChildCount();
		Resources res = getResources();

		for (int i = 0; i < count; i++) {
			
			// The class-name test also matches any class whose name contains ImageView. Every
			// other child is cast to ViewGroup, so the layout may hold only image views and view
			// groups.
			if (viewGroup.getChildAt(i).getClass().toString().indexOf("ImageView") !=-1) {
				ImageView child = (ImageView) viewGroup.getChildAt(i);
				
				// The tag holds six hex digits, and the #FF prefix makes the color fully opaque,
				// so tag 123456 becomes #FF123456. A tag of any other form makes parseColor throw.
				int colorValue = Color.parseColor("#FF"+((String)child.getTag()));
				
				
				Drawable basePic = res.getDrawable(R.drawable.color_pallete_item);
				Bitmap bmp = Bitmap.createBitmap( 
			             100, 
			             100,  
			             Bitmap.Config.ARGB_8888);
				Canvas canvasPic = new Canvas(bmp);
				
				// SRC_ATOP keeps the drawable's own alpha and replaces its color, so the shape
				// stays while its fill takes the tag color. Each image view gets its own 100x100
				// bitmap.
				basePic.setColorFilter(colorValue, PorterDuff.Mode.SRC_ATOP);
				basePic.setBounds(0, 0, canvasPic.getWidth(), canvasPic.getHeight());
				basePic.draw(canvasPic);
									
				child.setImageBitmap(bmp);
				child.setOnClickListener(this);

				
			} else {
				
				ViewGroup group = (ViewGroup) viewGroup.getChildAt(i);
				if (group.getChildCount() > 0)
					lookForItems(group);
			}

		}
	}

	@Override
	public void onClick(View v) {
		// Parses the tag the same way as lookForItems, so the reported color matches the swatch
		// drawn.
		int colorValue = Color.parseColor("#FF"+((String)v.getTag()));
		mEvents.onColorSelected(colorValue);
	}
}
