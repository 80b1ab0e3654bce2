/*
 * Holds the app's drawing and prompt settings as one shared instance: init creates it once with a
 * context, and getInstance returns it afterwards. load fills the public fields from a private
 * preferences file, and save writes them all back. Each field starts at its default, and load
 * passes the current value as the fallback, so a key that was never saved leaves the default in
 * place. Callers change the public fields directly and must call save for a change to last. load
 * and save use the same key names, so a key renamed in one must be renamed in the other.
 */
package com.selledor.inspirartion;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.format.Time;

/**
 * The app's settings, kept in its SharedPreferences by load() and save().
 */
public class AppSettings {
	private static final String PREFERENCES = "settings";

	/**
	 * Opens the preferences file in both load and save.
	 */
	Context mContext;

	/**
	 * Package-visible, so tests in this package can set it back to null and start over.
	 */
	static AppSettings mInstance = null;

	public String mFileName = "";
	public int mCanvasColor = Color.WHITE;
	public int mBrushColor = Color.BLACK;
	public String mBrushName = "BrushSimple";
	public int mBrushSize = 10;
	public String mEraseName = "BrushEraseHard";
	public int mEraseSize = 10;
	public String mEffectsName = "BrushBlur";
	public int mEffectsSize = 10;
	/**
	 * Bit flags: 1 vertical, 2 horizontal, 4 kaleidoscope.
	 */
	public int mSymmetryModes = 0;
	public boolean mPortrait = true;
	public int mSavedCount = 0;
	/**
	 * 0 = not asked yet, 1 = remind later, 2 = will not rate, 3 = rated.
	 */
	public int mAskedToRate = 0;
	/**
	 * Kept as milliseconds in storage, and converted with toMillis in both directions.
	 */
	public Time mAskedDate = new Time();
	public int mColorPickerHintDisplayed = 0;
	public int mGalleryOpenFileHintDisplayed = 0;

	private AppSettings(Context context) {
		mContext = context;
	}

	/**
	 * Only the first context is kept.
	 */
	public static AppSettings init(Context context) {
		if (mInstance == null) {
			mInstance = new AppSettings(context);
		}
		return mInstance;
	}

	/**
	 * Null until init runs.
	 */
	public static AppSettings getInstance() {
		return mInstance;
	}

	public void load() {
		SharedPreferences p = mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
		mFileName = p.getString("fileName", mFileName);
		mCanvasColor = p.getInt("canvasColor", mCanvasColor);
		mBrushColor = p.getInt("brushColor", mBrushColor);
		mBrushName = p.getString("brushName", mBrushName);
		mBrushSize = p.getInt("brushSize", mBrushSize);
		mEraseName = p.getString("eraseName", mEraseName);
		mEraseSize = p.getInt("eraseSize", mEraseSize);
		mEffectsName = p.getString("effectsName", mEffectsName);
		mEffectsSize = p.getInt("effectsSize", mEffectsSize);
		mSymmetryModes = p.getInt("symmetryModes", mSymmetryModes);
		mPortrait = p.getBoolean("portrait", mPortrait);
		mSavedCount = p.getInt("savedCount", mSavedCount);
		mAskedToRate = p.getInt("askedToRate", mAskedToRate);
		// The fallback is the current value turned into milliseconds, so a missing key sets the
		// same moment again.
		mAskedDate.set(p.getLong("askedDate", mAskedDate.toMillis(false)));
		mColorPickerHintDisplayed = p.getInt("colorPickerHintDisplayed", mColorPickerHintDisplayed);
		mGalleryOpenFileHintDisplayed = p.getInt("galleryOpenFileHintDisplayed", mGalleryOpenFileHintDisplayed);
	}

	public void save() {
		// commit writes synchronously, so the values are stored when save returns.
		mContext.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE).edit()
				.putString("fileName", mFileName)
				.putInt("canvasColor", mCanvasColor)
				.putInt("brushColor", mBrushColor)
				.putString("brushName", mBrushName)
				.putInt("brushSize", mBrushSize)
				.putString("eraseName", mEraseName)
				.putInt("eraseSize", mEraseSize)
				.putString("effectsName", mEffectsName)
				.putInt("effectsSize", mEffectsSize)
				.putInt("symmetryModes", mSymmetryModes)
				.putBoolean("portrait", mPortrait)
				.putInt("savedCount", mSavedCount)
				.putInt("askedToRate", mAskedToRate)
				.putLong("askedDate", mAskedDate.toMillis(false))
				.putInt("colorPickerHintDisplayed", mColorPickerHintDisplayed)
				.putInt("galleryOpenFileHintDisplayed", mGalleryOpenFileHintDisplayed)
				.commit();
	}
}
