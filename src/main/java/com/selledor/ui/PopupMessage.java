/*
 * Inflates a layout holding a message TextView into itself and shows a text for a limited time,
 * hiding it through a Runnable posted with a delay on a Handler.
 */
package com.selledor.ui;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selledor.inspirartion.R;

public class PopupMessage extends LinearLayout {
    
	private Context mContext;
	private TextView mTextView;
	
	/**
	 * Bound to the looper of the constructing thread, so the delayed hide runs on that thread.
	 */
	private Handler mHandler = new Handler();
    private Runnable mHideMeTask = new Runnable() {
			public void run() {
				hide();
			}
	};

    public PopupMessage(Context context) {
        super(context);
        
        mContext = context;
        
        init(null, 0);
    }
    
    public PopupMessage(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        mContext = context;
        
        init(attrs, 0);
    }
    
    public PopupMessage(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        mContext = context;
        
        init(attrs, defStyle);
    }
    
    private void init(AttributeSet attrs, int defStyle) {
        LayoutInflater inflater = 
                (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        
        inflater.inflate(R.layout.popup_message, this, true);
        mTextView = (TextView)findViewById(R.id.message);
    }
    
    public void show(String message, int delayInMs) {
    	
    	mTextView.setText(message);
    	setVisibility(View.VISIBLE);
    	
    	// A null token removes every pending callback of this Handler, so a new show restarts the
    	// countdown.
    	mHandler.removeCallbacksAndMessages(null);
    	mHandler.postDelayed(mHideMeTask, delayInMs);
    }
    
    public void hide() {
    	// INVISIBLE keeps the layout space reserved, unlike GONE.
    	setVisibility(View.INVISIBLE);
    }

}
