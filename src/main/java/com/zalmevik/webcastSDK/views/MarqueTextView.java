/*
 * Shows one line of text cut with an ellipsis and turns it into a looping marquee while the view's
 * drawable state is selected or focused. State changes swap the ellipsize mode, and the switch to
 * marquee schedules setSelected(true) through the handler after 1200 ms, because the TextView
 * marquee only scrolls a selected view. Hiding the view deselects it and remembers that, so
 * showing it again schedules reselection.
 */
package com.zalmevik.webcastSDK.views;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

/**
 * 文字滚动
 * 
 */
public class MarqueTextView extends TextView {
    private static final String TAG = "WebcastSDK-" + MarqueTextView.class.getSimpleName();
        
    private static final int MARQUEE_FOREVER = -1;  
    private static final int SELECT_DELAY = 1200;
    
    /**
     * True while the marquee is paused because the view became hidden; cleared once reselection is
     * scheduled on becoming visible again.
     */
    private boolean mUnselected = false;
    private static final int MSG_SELECTED_ON = 1;
    private static final int MSG_SELECTED_OFF = 2;

    public MarqueTextView(Context context) {
            super(context);
            init(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs) {
            super(context, attrs);
            init(context);
    }

    public MarqueTextView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            init(context);
    }

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the view.
     */
    private Handler mHandler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SELECTED_ON:
				MarqueTextView.this.setSelected(true);
				break;
			case MSG_SELECTED_OFF:
				MarqueTextView.this.setSelected(false);
				break;
			default:
				
				break;
			}
		}
    	
    };
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        setLayerType(View.LAYER_TYPE_NONE, null);
        
        // The selected state set by the handler comes back through here. Ellipsize is already
        // MARQUEE by then, so checkAndSetEllipsize does nothing and no new message is posted.
        if (isSelected(getDrawableState())) {
        	checkAndSetEllipsize(TextUtils.TruncateAt.MARQUEE);
        } else {
        	checkAndSetEllipsize(TextUtils.TruncateAt.END);
        }
    }
    
    private void checkAndSetEllipsize(TextUtils.TruncateAt where) {
        // Acts only on a real change, so repeated state callbacks don't reschedule the delayed
        // select.
        if (getEllipsize() != where) {
        	setEllipsize(where);
        	if (where == TextUtils.TruncateAt.MARQUEE) {
        		setSelectedInt(true);
        	} else {
        		setSelectedInt(false);
        	}
        }
    }
    
    private void init(Context context) {
        setEllipsize(TextUtils.TruncateAt.END);
        setSingleLine(true);
        setHorizontallyScrolling(true);
        setHorizontalFadingEdgeEnabled(true);
        setMarqueeRepeatLimit(MARQUEE_FOREVER);

    }
    
    private boolean isSelected(int[] states) {
        boolean selected = false;
        for (int i : states) {
        	// Focus counts as selected too, so a focused view scrolls even before
        	// setSelected(true) arrives.
        	if (i == android.R.attr.state_selected || i == android.R.attr.state_focused) {
                selected = true;
                break;
            }
        }
        return selected;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
    	super.onVisibilityChanged(changedView, visibility);
    	if (getEllipsize() == TextUtils.TruncateAt.MARQUEE || mUnselected) {
    		if (visibility != View.VISIBLE) {
    			setSelectedInt(false);
    			mUnselected = true;
    		} else if (mUnselected)  {
    			setSelectedInt(true);
    			mUnselected = false;
    		}
    	}
    }
    
    private void setSelectedInt(boolean selected){   
    	// Dropping any pending select first keeps at most one delayed select queued. For example,
    	// two marquee switches 500 ms apart give a single select 1200 ms after the second. A
    	// deselect is posted at once.
    	mHandler.removeMessages(MSG_SELECTED_ON);
    	if (selected) {
    		mHandler.sendEmptyMessageDelayed(MSG_SELECTED_ON, SELECT_DELAY);
    	} else {
    		mHandler.sendEmptyMessage(MSG_SELECTED_OFF);
    	}
    }   

}
