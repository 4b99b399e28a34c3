/*
 * Touch listener for a TextView that treats an ACTION_DOWN inside the right compound drawable's
 * area as a click, calling the abstract onClick and consuming the event. An optional chained
 * listener sees every event afterwards. Only the RIGHT position can trigger a click.
 */
package com.torvifen.lib.view;

import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.widget.TextView;

/**
 * Base class for simulate click on Compound Drawable
 * 
 */
public abstract class OnClickCompoundDrawable implements OnTouchListener {
	
	/**
	 * Enum of Compound Drawable position
	 */
	public enum Position {
		LEFT,
		RIGHT,
		TOP,
		BOTTOM
	}
	
	private OnTouchListener mOnTouchListener;
	private Position mPosition;

	/**
	 * Create OnClickCompoundDrawable instance
	 * @param position position of Compound Drawable
	 */
	public OnClickCompoundDrawable(Position position) {
		mPosition = position;
	}
	
	public void setOnTouchListener (OnTouchListener listener) {
		mOnTouchListener = listener;
	}
	
	public OnTouchListener getOnTouchListener () {
		return mOnTouchListener;
	}
	
    @Override
    public boolean onTouch(View v, MotionEvent event) {
    	
    	boolean result = false;
    	
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
        	// v must be a TextView, or this cast throws ClassCastException.
        	int actionX = (int) event.getX();
            int actionY = (int) event.getY();
            TextView view = (TextView)v;
            
            switch (mPosition) {
	            case LEFT:
	            	break;
	            case TOP:
	            	break;
	            case RIGHT:
	            	// Index 2 of getCompoundDrawables is the right drawable. Hit area example:
	            	// width 300, drawable 40 and right padding 10 give x from 250 to 290, with y
	            	// inside the top and bottom padding.
	            	Drawable drawableRight = view.getCompoundDrawables()[2];
	            	if (drawableRight != null && (
            			actionX >= (v.getWidth() - drawableRight.getBounds().width() - v.getPaddingRight()) &&
	            		actionX <= (v.getWidth() - v.getPaddingRight()) &&
	            		actionY >= v.getPaddingTop() &&
	            		actionY <= (v.getHeight() - v.getPaddingBottom())
	            	 )) {
	            		// The event becomes a cancel before the chained listener sees it, so that
	            		// listener is told the touch ended rather than started.
	            		event.setAction(MotionEvent.ACTION_CANCEL);
	            		onClick(v);
	            		result = true;
	            	}
	            	break;
	            case BOTTOM:
	            	break;
	            default:
	            	break;
            }
        }

        if (mOnTouchListener != null) {
        	// Its return value is ignored; only a hit on the drawable makes this method return
        	// true.
        	mOnTouchListener.onTouch(v, event);
        }
        
        return result;
    }
    
    public abstract void onClick(View v);
}
