/*
 * A LinearLayout toolbar slides in and out vertically with 300 ms accelerating translate
 * animations. It forwards clicks to an OnCommandListener. The animations are built lazily on the
 * first show or hide call, using the view's position and height at that moment. A toolbar touching
 * the top of its parent slides off upward, and any other toolbar slides downward. The hide
 * animation's listener sets the view to GONE only when the slide ends.
 */
package com.selledor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

public class ToolBar extends LinearLayout
           implements View.OnClickListener{

	private TranslateAnimation 		mAnimationShow = null,
			                   		mAnimationHide = null;
	private OnCommandListener 		mCallback;
	/**
	 * Set while the hide animation runs and cleared in onAnimationEnd, so repeated hide calls do
	 * not restart the slide.
	 */
	private boolean					mHideInProgress = false;
	Animation.AnimationListener toolbarAnimationListener = new Animation.AnimationListener() {

		@Override
		public void onAnimationStart(Animation animation) {
			
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
			
		}

		@Override
		public void onAnimationEnd(Animation animation) {
			// The view stays VISIBLE for the whole hide slide and becomes GONE only here.
			setVisibility(GONE);
			mHideInProgress = false;
		}
	};
	
	public ToolBar(Context context) {
		super(context);
	}

	public ToolBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	private void initAnimations(){
		// A top edge of 0 means the toolbar sits at the top of its parent, so it should slide up
		// and out rather than down.
		Boolean atTop =  (getTop() == 0);
		if(atTop){
			// The current height sets the slide distance; because the animations are built once,
			// later changes in size or position do not change it.
			mAnimationShow = new TranslateAnimation(0, 0, -getHeight(), 0);
			mAnimationHide = new TranslateAnimation(0, 0, 0, -getHeight());
		}else{
			mAnimationShow = new TranslateAnimation(0, 0, getHeight(), 0);
			mAnimationHide = new TranslateAnimation(0, 0, 0, getHeight());
		}
		
		// Only the hide animation has a listener; a finished show leaves the view visible with
		// nothing else to do.
		mAnimationHide.setAnimationListener(toolbarAnimationListener);
		mAnimationShow.setDuration(300);
		mAnimationShow.setInterpolator(new AccelerateInterpolator(1.0f));

		mAnimationHide.setDuration(300);
		mAnimationHide.setInterpolator(new AccelerateInterpolator(1.0f));
	}
	
	public void setOnCommandListener(OnCommandListener cmd){
		mCallback = cmd;
	}
	
	/**
	 * Hands the clicked view to the command listener, so setOnCommandListener must be called
	 * before any click arrives.
	 */
	@Override
	public void onClick(View v) {
		mCallback.onCommand(v);
	}

	public void showToolbar(Boolean show){
		// Does nothing when the toolbar is already in the requested state. During a hide slide the
		// view is still VISIBLE, so a show request in that window is skipped.
		if (!(show ? (getVisibility() == View.VISIBLE) 
					  : (getVisibility() != View.VISIBLE))){
			if (null == mAnimationShow)
				initAnimations();
			if (show){
				setVisibility(VISIBLE);
				startAnimation(mAnimationShow);
			}
			else if (!mHideInProgress){
				mHideInProgress = true;
				startAnimation(mAnimationHide);
			}
		}
	}

	public void toggleToolbar(){
		showToolbar(!(getVisibility() == View.VISIBLE));
	}
	
	interface OnCommandListener {
    	public void onCommand(View v);
	}

}
