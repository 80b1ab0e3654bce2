/*
 * Image button that fades in and out with alpha animations, tracking its phase in mState so
 * repeated show or hide calls don't restart a fade that is running or already finished.
 */
package com.selledor.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageButton;

public class DialButton extends ImageButton{
	/**
	 * Idle is the starting state and lets both show and hide run.
	 */
	enum State {Idle, HideInProgress, ShowInProgress, Hidden, Visible};

	State mState;
	
	Animation mAnimationShow;
	Animation mAnimationHide;
		
	public DialButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		init();
	}
	
	public DialButton(Context context) {
        super(context);
        
        init();
    }

    private void init() {
        mState = State.Idle;
        
        mAnimationShow = new AlphaAnimation(0, 1);
        mAnimationHide = new AlphaAnimation(1, 0);

        mAnimationShow.setDuration(800);
        mAnimationShow.setInterpolator(new AccelerateInterpolator(1.0f));
        
        mAnimationHide.setDuration(300);
        mAnimationHide.setInterpolator(new AccelerateInterpolator(1.0f));

        mAnimationShow.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                mState = State.Visible;
                // Sets the view alpha so the end result persists once the animation stops applying
                // its own alpha.
                setAlpha(1f);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                mState = State.ShowInProgress;
            }
        });
        
        mAnimationHide.setAnimationListener(new Animation.AnimationListener() {
            public void onAnimationEnd(Animation animation) {
                mState = State.Hidden;
                setAlpha(0f);
            }

            public void onAnimationRepeat(Animation animation) {
            }

            public void onAnimationStart(Animation animation) {
                mState = State.HideInProgress;
            }
        });
    }
    
    public void show() {
    	if(mState != State.Visible && mState != State.ShowInProgress) {
	    	// Resets the alpha that a finished hide left at 0; otherwise the fade-in would stay
	    	// invisible.
	    	setAlpha(1.0f);
	    	startAnimation(mAnimationShow);
    	}
    }
    
    public void hide() {
    	if(mState != State.Hidden && mState != State.HideInProgress) {
	    	// Unlike show, the alpha is left as is; the end listener drops it to 0.
	    	startAnimation(mAnimationHide);
    	}
    }
}
