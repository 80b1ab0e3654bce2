/*
 * Maps the Effects enum to integer operation codes of SifImageFilter and applies one of them to a
 * bitmap. The constructor fills the map once. applyFilterReturnCopy then looks up the code, turns
 * a float intensity into an integer level, and returns the bitmap produced by
 * SifImageFilter.filterImageCopy.
 */
package com.selledor.effects;

import android.graphics.Bitmap;

import com.samsung.android.sdk.imagefilter.SifImageFilter;

import java.util.HashMap;

public class ImageEffects {

	/**
	 * Crystalize has no entry in the map, so applying it yields null.
	 */
	public enum Effects {
		Original, Grayscale, Sepia, Negative, Bright, Dark, Vintage, OldPhoto, FadedColor, Viginete, Vivid, Colorize, Blur, 
		PencilSketch, Fusain, PenSketch, PastelSketch, ColorSketch, PencilPastelSketch, PencilColorSketch,
		Retro, Sunshine, DownLight, OilPaint, SoftGlow, Mosaic, PopArt, MagicPen, Crystalize, BlueWash, Nostalgia, YellowGlow, Posterize,
		Cartoonize, Classic
		}
	
	/**
	 * Filled once in the constructor and only read after that.
	 */
	private HashMap<Effects, Integer> mEffectsMap;

	public ImageEffects()
	{
		init();
	}
	
	private void init()
	{
		initEffects();
	}
	
	// Maps each effect to its SifImageFilter operation code
	private void initEffects()
	{
		mEffectsMap = new HashMap<Effects, Integer>();
		
		mEffectsMap.put(Effects.Original, 10);
		mEffectsMap.put(Effects.Grayscale, 11);
		mEffectsMap.put(Effects.Sepia, 12);
		mEffectsMap.put(Effects.Negative, 13);
		mEffectsMap.put(Effects.Bright, 14);
		mEffectsMap.put(Effects.Dark, 15);
		mEffectsMap.put(Effects.Vivid, 44);
		mEffectsMap.put(Effects.Blur, 46);
		mEffectsMap.put(Effects.Vintage, 40);
		mEffectsMap.put(Effects.OldPhoto, 41);
		mEffectsMap.put(Effects.Viginete, 43);
		mEffectsMap.put(Effects.FadedColor, 42);
		mEffectsMap.put(Effects.Colorize, 45);
		mEffectsMap.put(Effects.PencilSketch, 70);
		mEffectsMap.put(Effects.Fusain, 71);
		mEffectsMap.put(Effects.PenSketch, 72);
		mEffectsMap.put(Effects.PastelSketch, 73);
		mEffectsMap.put(Effects.ColorSketch, 74);
		mEffectsMap.put(Effects.PencilPastelSketch, 75);
		mEffectsMap.put(Effects.PencilColorSketch, 76);

		mEffectsMap.put(Effects.Retro, 100);
		mEffectsMap.put(Effects.Sunshine, 101);
		mEffectsMap.put(Effects.DownLight, 102);
		mEffectsMap.put(Effects.BlueWash, 103);
		mEffectsMap.put(Effects.Nostalgia, 104);
		mEffectsMap.put(Effects.YellowGlow, 105);

		mEffectsMap.put(Effects.OilPaint, 133);
		mEffectsMap.put(Effects.SoftGlow, 106);
		mEffectsMap.put(Effects.Mosaic, 130);
		mEffectsMap.put(Effects.PopArt, 131);
		mEffectsMap.put(Effects.MagicPen, 132);
		mEffectsMap.put(Effects.Posterize, 134);
		mEffectsMap.put(Effects.Cartoonize, 135);
		mEffectsMap.put(Effects.Classic, 136);
		
        
	}
	
	public Bitmap applyFilterReturnCopy(Bitmap source, Effects effect, float intensity)
	{
		// Stays null when the effect has no code, which includes a null effect, since
		// HashMap.get(null) finds no entry here.
		Bitmap resultBitmap=null;
		
		if (mEffectsMap.get(effect)!=null)
		{
			int effectCode=mEffectsMap.get(effect);
			// Intensity is scaled by 4 and rounded: 0.5 gives 2, 0.3 gives Math.round(1.2) = 1,
			// and 1.0 gives 4. Values outside 0..1 are passed on unchecked.
			int level=Math.round((intensity)*4.0f);
			
			resultBitmap=SifImageFilter.filterImageCopy(source, effectCode, level);
		}
		
		return resultBitmap;
	}
}
